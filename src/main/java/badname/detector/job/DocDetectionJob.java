/*
 * Background job that re-checks a single edited file. It parses the file with bindings resolved
 * against its project, walks the AST with a DetectorVisitor whose counters go under the project
 * name plus "_auto", and then, on the UI thread, replaces the file's markers with the new
 * findings. The results field is written by the job thread and read later by the UI runnable.
 */
package badname.detector.job;

import badname.common.global.Context;
import badname.common.result.PluginResult;
import badname.detector.ast.model.ResultModel;
import badname.detector.ast.visitor.DetectorVisitor;
import badname.detector.marker.MarkerFactory;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.swt.widgets.Display;

public class DocDetectionJob extends Job {
	private IProject project = null;
	private IFile file = null;
	private List<ResultModel> results = null;

	public DocDetectionJob(String name, IProject project, IFile file) {
		super(name);
		this.project = project;
		this.file = file;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		// A cancelled job reports cancel status and never touches markers.
		if (!detectNode(monitor)) {
			return Status.CANCEL_STATUS;
		}
		addMarkers();
		return Status.OK_STATUS;
	}

	private CompilationUnit getAstNode() {
		IJavaElement element = JavaCore.create(file);
		// Non-Java files yield no compilation unit, so results stays null.
		if(!(element instanceof ICompilationUnit)){
			return null;
		}
		ICompilationUnit iunit = (ICompilationUnit) element;
		ASTParser parser = ASTParser.newParser(AST.JLS4);
		// Supplying the Java project gives the parser the classpath it needs to resolve the
		// bindings the detectors rely on.
		parser.setProject(JavaCore.create(project));
		parser.setSource(iunit);
		parser.setResolveBindings(true);
		CompilationUnit astRoot = (CompilationUnit) parser.createAST(null);
		return astRoot;
	}

	private boolean detectNode(IProgressMonitor monitor) {
		CompilationUnit unit = getAstNode();
		// A newer edit cancels this job while it parses: it then neither counts nor marks.
		if (monitor.isCanceled()) {
			return false;
		}
		if (unit != null) {
			DetectorVisitor visitor = new DetectorVisitor();
			// The "_auto" suffix keeps counts from editor-triggered checks apart from manual runs.
			visitor.projectName = project.getName() + "_auto";
			unit.accept(visitor);
			results = visitor.results;
		}
		return true;
	}

	private void addMarkers() {
		// Marker work is queued onto the display thread, so run returns before markers are
		// updated.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				int[] count = MarkerFactory.getMarkerCount(file);
				String projectName = project.getName() + "_auto";
				Context context = Context.sharedContext();
				// The visitor already added the new suggestions, so subtracting the counts of the
				// markers about to be removed keeps the suggestion totals equal to the markers
				// present instead of growing on every edit.
				context.addCount(projectName, PluginResult.COUNT_TYPE_ASSIGNMENT_SUGGESTION, -count[0]);
				context.addCount(projectName, PluginResult.COUNT_TYPE_ARGUMENT_SUGGESTION, -count[1]);
				MarkerFactory.removeMarkers(file);
				// 非 Java 源文件没有检测结果
				if (results != null) {
					for (ResultModel result : results) {
						MarkerFactory.addMarker(file, result, projectName);
					}
				}
			}
		});
	}
}
