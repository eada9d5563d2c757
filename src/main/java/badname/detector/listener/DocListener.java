/*
 * Single shared document listener that is bound to one editor's document, project and file at a
 * time. Each change schedules a DocDetectionJob 200 ms later and cancels the previous one, so a
 * burst of edits ends in one check after typing pauses. addToEditor binds it and
 * removeFromDocument detaches it.
 */
package badname.detector.listener;

import badname.detector.job.DocDetectionJob;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;

public class DocListener implements IDocumentListener {
	private static final DocListener LISTENER = new DocListener();
	private IDocument document = null;
	private IProject project = null;
	private IFile file = null;
	private DocDetectionJob job = null;

	public static void addToEditor(ITextEditor editor) {
		IEditorInput input = editor.getEditorInput();
		if (input == null || !(input instanceof IFileEditorInput)) {
			return;
		}
		IFileEditorInput fileEditorInput = (IFileEditorInput) input;
		IFile file = fileEditorInput.getFile();
		if (file == null) {
			return;
		}
		IProject project = file.getProject();
		if (project == null) {
			return;
		}
		IDocument document = editor.getDocumentProvider().getDocument(input);
		if (document == null) {
			return;
		}
		// The previously bound document is not detached here; that relies on removeFromDocument
		// having run first.
		LISTENER.file = file;
		LISTENER.project = project;
		document.addDocumentListener(LISTENER);
		LISTENER.document = document;
	}

	public static void removeFromDocument() {
		if (LISTENER.document != null) {
			LISTENER.document.removeDocumentListener(LISTENER);
			LISTENER.document = null;
			LISTENER.project = null;
			LISTENER.file = null;
		}
	}

	@Override
	public void documentAboutToBeChanged(DocumentEvent event) {
	}

	@Override
	public void documentChanged(DocumentEvent event) {
		String jobName = "DocDetectionJob";
		DocDetectionJob job = new DocDetectionJob(jobName, project, file);
		// Cancelling a job still waiting on its delay drops it; a running one only sees the flag
		// at its post-parse check.
		if(this.job != null){
			this.job.cancel();
		}
		// The delay is in milliseconds, giving the next keystroke time to cancel this job.
		job.schedule(200);
		this.job = job;
	}
}
