/*
 * Part listener, shared as one instance, that keeps DocListener attached to whichever text editor
 * is active: activation of a text editor binds it, deactivation detaches it, so only edits in the
 * focused editor trigger checks.
 */
package badname.detector.listener;

import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * <code>IPartService</code>服务的监听器。
 * 
 * @see IPartListener
 */
public class PartListener implements IPartListener {
	private static final PartListener LISTENER = new PartListener();
	private IPartService partService = null;

	public static void addToPartService(IPartService partService) {
		partService.addPartListener(LISTENER);
		// The service is kept so removeFromPartService can unregister from the same one.
		LISTENER.partService = partService;
	}

	public static void removeFromPartService() {
		// The null guard makes repeated removal harmless.
		if (LISTENER.partService != null) {
			LISTENER.partService.removePartListener(LISTENER);
			LISTENER.partService = null;
		}
	}

	@Override
	public void partActivated(IWorkbenchPart part) {
		if (part instanceof ITextEditor) {
			ITextEditor editor = (ITextEditor) part;
			DocListener.addToEditor(editor);
		}
	}

	@Override
	public void partBroughtToTop(IWorkbenchPart part) {
	}

	@Override
	public void partClosed(IWorkbenchPart part) {
	}

	@Override
	public void partDeactivated(IWorkbenchPart part) {
		if (part instanceof ITextEditor) {
			// DocListener holds just one document, so any text editor deactivation detaches it.
			DocListener.removeFromDocument();
		}
	}

	@Override
	public void partOpened(IWorkbenchPart part) {
	}
}
