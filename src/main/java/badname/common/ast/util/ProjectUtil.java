/*
 * Finds the project to work on from the user's current context in a workbench window: the
 * selection comes first and the active editor's file second.
 */
package badname.common.ast.util;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;

public class ProjectUtil {

	/**
	 * The project of the first selected element (a project, folder or file, or a Java element), else
	 * that of the active editor's file; null when there is neither.
	 */
	public static IProject getProject(IWorkbenchWindow window) {
		ISelection selection = window.getSelectionService().getSelection();
		if (selection instanceof IStructuredSelection && !selection.isEmpty()) {
			// Adapting covers resources and also Java elements such as a package or a unit, which
			// adapt to their underlying resource.
			IResource resource = Adapters.adapt(((IStructuredSelection) selection).getFirstElement(), IResource.class);
			if (resource != null) {
				return resource.getProject();
			}
		}
		// A window with no open page has no active editor to fall back on.
		IEditorPart editor = window.getActivePage() == null ? null : window.getActivePage().getActiveEditor();
		if (editor != null) {
			IResource resource = Adapters.adapt(editor.getEditorInput(), IResource.class);
			if (resource != null) {
				return resource.getProject();
			}
		}
		return null;
	}
}
