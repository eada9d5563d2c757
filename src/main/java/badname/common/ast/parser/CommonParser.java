/*
 * Lists the compilation units of a project and parses each of them into an AST whose bindings are
 * resolved against that project. Callers first take the units from getAllCompilationUnits and then
 * hand each one to createCompilationUnit; the project field set in the constructor serves both
 * methods.
 */
package badname.common.ast.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;

/**
 * Finds a project's compilation units and parses them into ASTs with resolved bindings.
 */
public class CommonParser {

	public IProject project = null;

	public CommonParser(IProject project) {
		this.project = project;
	}

	/**
	 * Every compilation unit in the source folders of the project; none for a project that is not
	 * an open Java project.
	 */
	public List<ICompilationUnit> getAllCompilationUnits() {
		List<ICompilationUnit> units = new ArrayList<ICompilationUnit>();
		try {
			// hasNature throws for a closed project, so isOpen is tested first; a project without
			// the Java nature yields an empty list.
			if (!project.isOpen() || !project.hasNature(JavaCore.NATURE_ID)) {
				return units;
			}
			for (IPackageFragmentRoot root : JavaCore.create(project).getPackageFragmentRoots()) {
				// Binary roots such as libraries on the classpath have no source units to check,
				// so they are skipped.
				if (root.getKind() != IPackageFragmentRoot.K_SOURCE) {
					continue;
				}
				for (IJavaElement element : root.getChildren()) {
					// Every child of a source root is a package fragment, so the cast holds.
					units.addAll(Arrays.asList(((IPackageFragment) element).getCompilationUnits()));
				}
			}
		} catch (CoreException e) {
			// On failure the units gathered so far are still returned.
			e.printStackTrace();
		}
		return units;
	}

	/**
	 * The AST of the unit with bindings resolved; null when it cannot be made.
	 */
	public CompilationUnit createCompilationUnit(ICompilationUnit unit) {
		ASTParser parser = ASTParser.newParser(AST.JLS4);
		parser.setProject(JavaCore.create(project));
		parser.setSource(unit);
		// Resolving bindings needs the project set above, so that types are looked up on its
		// classpath.
		parser.setResolveBindings(true);
		try {
			return (CompilationUnit) parser.createAST(null);
		} catch (IllegalStateException e) {
			// A unit that the parser cannot set up gives null, and callers skip it.
			return null;
		}
	}
}
