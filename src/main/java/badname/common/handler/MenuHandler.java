/*
 * Routes workbench commands by id to one of three actions. The first detects naming problems in
 * the active window's project. The second toggles listeners that detect automatically while
 * editing. The third mutates the project, detects again, computes statistics and writes both
 * result sets through ExcelIO. Detection and the toggle use the shared Context; any other command
 * id does nothing.
 */
package badname.common.handler;

import badname.common.ast.util.ProjectUtil;
import badname.common.excelIO.ExcelIO;
import badname.common.global.Config;
import badname.common.global.Context;
import badname.detector.ast.parser.DetectionParser;
import badname.detector.listener.DocListener;
import badname.detector.listener.PartListener;
import badname.mutation.ast.parser.MutationParser;
import badname.statistics.StatisticsUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.State;
import org.eclipse.core.resources.IProject;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.texteditor.ITextEditor;

public class MenuHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		String commandID = event.getCommand().getId();
		handleCommand(commandID);
		return null;
	}

	private void handleCommand(String commandID) {
		if (commandID.equals("badname.command.detectProject")) {
			detectProject();
		} else if (commandID.equals("badname.command.autoDetectProject")) {
			autoDetectProject();
		} else if (commandID.equals("badname.command.mutateProject")) {
			mutateProject();
		}
	}

	private void detectProject() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IProject project = ProjectUtil.getProject(window);
		Context context = Context.sharedContext();
		// Removes this project's stored ProjectResult, if there is one, before parsing; a later
		// addCount recreates it with all counters at 0.
		context.clearProject(project.getName());
		DetectionParser parser = new DetectionParser(project);
		parser.parse();
	}

	private void autoDetectProject() {
		Context context = Context.sharedContext();
		// The flag is flipped first and the menu check state is then set from it, so the two stay
		// in step.
		context.autoDetection = !context.autoDetection;
		updateMenuSelected(context.autoDetection);
		
		if (context.autoDetection) {
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			IWorkbenchPage page = window.getActivePage();
			PartListener.addToPartService(page);
			IWorkbenchPart part = page.getActivePart();
			// If the active part is not a text editor, only the part listener is registered at
			// this point.
			if (part instanceof ITextEditor) {
				DocListener.addToEditor((ITextEditor) part);
			}
		} else {
			PartListener.removeFromPartService();
			DocListener.removeFromDocument();
		}
	}

	private void updateMenuSelected(boolean status) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		ICommandService commandService = window.getService(ICommandService.class);
		Command command = commandService.getCommand("badname.command.autoDetectProject");
		// Sets the command's toggle state, and refreshElements makes the menu redraw its check
		// mark.
		State state = command.getState("org.eclipse.ui.commands.toggleState");
		state.setValue(status);
		commandService.refreshElements(command.getId(), null);
	}
	
	private void mutateProject() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IProject project = ProjectUtil.getProject(window);
		MutationParser mutationParser = new MutationParser(project);
		mutationParser.parse();
		
		// This is set after mutationParser.parse() returns, so the detection pass below compares
		// similarity gains against 0.66.
		Config.INCREMENT_SIMILARITY = 0.66;
		
		DetectionParser detectionParser = new DetectionParser(project);
		detectionParser.parse();
		StatisticsUtil.statistics(mutationParser.results, detectionParser.results);
		
		ExcelIO.writeDetectionResults(detectionParser.results);
		ExcelIO.writeMutationResults(mutationParser.results);
	}

}
