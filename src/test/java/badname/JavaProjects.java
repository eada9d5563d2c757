/*
 * Builds Java projects in the test workspace and drives the running workbench the way a user
 * would. create must come first, because addSource writes into the "src" folder it sets up.
 * Workbench objects are reached only by reflection: type loads a class from its bundle, call finds
 * and invokes a public method by name and argument types, and workbench and page chain these
 * calls. A test calls select and then runCommand, so the command's handler sees the project as the
 * current selection, and can use waitUntil to pump UI events until a condition holds.
 */
package badname;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Test helper: Java projects in the test workspace, and the workbench as a user drives it.
 */
public class JavaProjects {

	/**
	 * Opens a new project with only the Java nature and a classpath of "src" plus the JRE
	 * container, with output to "bin". The project is created, not reused, so each test needs a
	 * name of its own.
	 */
	public static IJavaProject create(String name) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.setDescription(description, null);
		IJavaProject javaProject = JavaCore.create(project);
		IFolder src = project.getFolder("src");
		src.create(true, true, null);
		javaProject.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(src.getFullPath()),
				JavaCore.newContainerEntry(IPath.fromOSString("org.eclipse.jdt.launching.JRE_CONTAINER")) },
				project.getFolder("bin").getFullPath(), null);
		// getOptions(false) takes only the project's own settings, so only those and the Java 17
		// compliance settings are stored on the project.
		Map<String, String> options = javaProject.getOptions(false);
		JavaCore.setComplianceOptions("17", options);
		javaProject.setOptions(options);
		return javaProject;
	}

	/**
	 * The unit goes into package "demo" under "src", so the source text must declare package demo.
	 */
	public static ICompilationUnit addSource(IJavaProject project, String name, String source) throws CoreException {
		return project.getPackageFragmentRoot(project.getProject().getFolder("src"))
				.createPackageFragment("demo", true, null).createCompilationUnit(name, source, true, null);
	}

	/**
	 * Calls a public method by name. The tests reach the workbench this way instead of naming
	 * org.eclipse.ui types: Tycho's generated test fragment would then import that split package
	 * from org.eclipse.ui.workbench alone, which hides the half in org.eclipse.ui.ide
	 * (IFileEditorInput) from the plug-in.
	 */
	public static Object call(Object target, String name, Object... args) throws Exception {
		// A Class as target stands for a static call, so the receiver passed to invoke is null.
		Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
		// getMethods lists only public methods, inherited ones included, and the first fitting one
		// is invoked.
		for (Method method : type.getMethods()) {
			if (method.getName().equals(name) && fits(method.getParameterTypes(), args)) {
				// A public method reached through a non-public implementation class would
				// otherwise fail with IllegalAccessException.
				method.setAccessible(true);
				return method.invoke(target instanceof Class ? null : target, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/**
	 * Arity must match and each argument must be an instance of its parameter type; a null
	 * argument never fits a reference parameter.
	 */
	private static boolean fits(Class<?>[] types, Object[] args) {
		if (types.length != args.length) {
			return false;
		}
		for (int i = 0; i < types.length; i++) {
			// Primitive parameters are accepted unchecked, so a wrong boxed type only fails inside
			// invoke.
			if (!types[i].isPrimitive() && !types[i].isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}

	/** A class loaded from the bundle that holds it. */
	public static Class<?> type(String bundle, String name) throws Exception {
		return Platform.getBundle(bundle).loadClass(name);
	}

	public static Object workbench() throws Exception {
		return call(type("org.eclipse.ui.workbench", "org.eclipse.ui.PlatformUI"), "getWorkbench");
	}

	public static Object page() throws Exception {
		return call(call(workbench(), "getActiveWorkbenchWindow"), "getActivePage");
	}

	/** Selects the project in the Package Explorer, as a user does before choosing a menu command. */
	public static void select(IProject project) throws Exception {
		Object explorer = call(page(), "showView", "org.eclipse.jdt.ui.PackageExplorer");
		call(explorer, "selectReveal", new StructuredSelection(project));
	}

	public static void runCommand(String id) throws Exception {
		((IHandlerService) call(workbench(), "getService", IHandlerService.class)).executeCommand(id, null);
	}

	/** Runs the event loop until the condition holds, at most the given time. */
	public static boolean waitUntil(BooleanSupplier condition, long millis) {
		// getCurrent gives a Display only on the UI thread, so this must be called from there.
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			if (!display.readAndDispatch()) {
				// The timer wakes sleep after 50 ms even if no event arrives, so the condition and
				// deadline are checked again.
				display.timerExec(50, () -> { });
				display.sleep();
			}
		}
		return true;
	}
}
