/*
 * Drives automatic detection end to end in an open editor. It opens Box.java in the Java editor,
 * turns the auto-detect toggle on, and edits the editor's buffer so that the arguments are swapped
 * and restored, waiting for markers to appear and to vanish. It then cancels each detection job as
 * soon as it runs and checks that a cancelled run leaves no markers. Last, it turns the toggle off
 * and checks that edits no longer produce markers.
 */
package badname;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.eclipse.core.commands.State;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jdt.core.IBuffer;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.ui.commands.ICommandService;
import org.junit.jupiter.api.Test;

import badname.detector.job.DocDetectionJob;
import badname.detector.marker.MarkerFactory;

public class AutoDetectionTest {

	/**
	 * Its resize(width, height) passes each field to the parameter of the same name, so it gives
	 * no marker until an edit swaps the two arguments.
	 */
	private static final String BOX = String.join("\n",
			"package demo;",
			"public class Box {",
			"	int width;",
			"	int height;",
			"	void resize(int width, int height) {",
			"	}",
			"	void keep() {",
			"		resize(width, height);",
			"	}",
			"}", "");

	@Test
	public void marksMisnamedArgumentsWhileEditingUntilToggledOff() throws Exception {
		ICompilationUnit cu = JavaProjects.addSource(JavaProjects.create("autoDemo"), "Box.java", BOX);
		IFile file = (IFile) cu.getResource();
		JavaProjects.call(JavaProjects.type("org.eclipse.ui.ide", "org.eclipse.ui.ide.IDE"), "openEditor", JavaProjects.page(), file);
		// the Java editor's document, as the open working copy's buffer
		IBuffer document = cu.getBuffer();
		// The offset of the call; every replacement below has the same length, so this offset
		// stays valid.
		int at = document.getContents().indexOf("resize(width, height)");
		// The toggle state of the command, which records whether auto-detection is on.
		State checked = ((ICommandService) JavaProjects.call(JavaProjects.workbench(), "getService",
				ICommandService.class)).getCommand("badname.command.autoDetectProject")
				.getState("org.eclipse.ui.commands.toggleState");

		JavaProjects.runCommand("badname.command.autoDetectProject");
		assertEquals(Boolean.TRUE, checked.getValue());
		// 21 is the length of "resize(width, height)" and of its swapped form.
		document.replace(at, 21, "resize(height, width)");
		// Detection runs in a background job after the edit, so the test polls for up to 20
		// seconds.
		assertTrue(JavaProjects.waitUntil(() -> markers(file).length == 1, 20000));
		IMarker marker = markers(file)[0];
		assertEquals(IMarker.SEVERITY_WARNING, marker.getAttribute(IMarker.SEVERITY, -1));
		// The suggestion appears in the message in AST print form, without the space.
		assertTrue(marker.getAttribute(IMarker.MESSAGE, "").contains("resize(width,height)"));
		// The marker starts exactly where the call starts.
		assertEquals(at, marker.getAttribute(IMarker.CHAR_START, -1));
		document.replace(at, 21, "resize(width, height)");
		// Restoring the arguments has to remove the marker again.
		assertTrue(JavaProjects.waitUntil(() -> markers(file).length == 0, 20000));

		// a detection cancelled while it runs, as a newer edit cancels it, leaves no markers
		IJobChangeListener cancelWhenRunning = new JobChangeAdapter() {
			@Override
			public void running(IJobChangeEvent event) {
				if (event.getJob() instanceof DocDetectionJob) {
					// Cancelled as soon as it starts, which is what a newer edit does to a running
					// detection.
					event.getJob().cancel();
				}
			}
		};
		Job.getJobManager().addJobChangeListener(cancelWhenRunning);
		document.replace(at, 21, "resize(height, width)");
		// The wait is expected to time out; its result is ignored, and the assertion below checks
		// the outcome.
		JavaProjects.waitUntil(() -> markers(file).length > 0, 2000);
		Job.getJobManager().removeJobChangeListener(cancelWhenRunning);
		assertEquals(0, markers(file).length);
		document.replace(at, 21, "resize(width, height)");
		// Waits until no detection job is left, so that a stray job cannot add markers after the
		// toggle is turned off.
		assertTrue(JavaProjects.waitUntil(() -> Arrays.stream(Job.getJobManager().find(null))
				.noneMatch(job -> job instanceof DocDetectionJob), 20000));

		JavaProjects.runCommand("badname.command.autoDetectProject");
		assertEquals(Boolean.FALSE, checked.getValue());
		document.replace(at, 21, "resize(height, width)");
		JavaProjects.waitUntil(() -> markers(file).length > 0, 2000);
		// With the toggle off, the same swap gives no marker within the two-second wait.
		assertEquals(0, markers(file).length);
		// false closes the editors without saving, so the file on disk keeps its original text.
		JavaProjects.call(JavaProjects.page(), "closeAllEditors", false);
	}

	/**
	 * Wraps CoreException as an unchecked exception so that this method can be called inside the
	 * waitUntil lambdas.
	 */
	private static IMarker[] markers(IFile file) {
		try {
			return file.findMarkers(MarkerFactory.MARKER, false, IResource.DEPTH_ZERO);
		} catch (CoreException e) {
			throw new IllegalStateException(e);
		}
	}
}
