/*
 * Runs name detection over every compilation unit returned by the inherited getAllCompilationUnits
 * and then shows all findings at once. Each unit is parsed to an AST and walked by a fresh
 * DetectorVisitor, whose results get the file path and line number here before being appended to
 * the shared results list. Only after every unit is processed is the list handed to the result
 * view, which is opened if it is not already present.
 */
package badname.detector.ast.parser;

import badname.common.ast.parser.CommonParser;
import badname.detector.ast.model.ResultModel;
import badname.detector.ast.visitor.DetectorVisitor;
import badname.detector.view.ResultView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * 产生项目/程序包/源代码文件的抽象语法树并执行误命名检测的解析器类。
 *
 * @see CommonParser
 */
public class DetectionParser extends CommonParser {

	/**
	 * Filled only by detect and never cleared, so a second parse() call on the same parser keeps
	 * the earlier entries.
	 */
	public List<ResultModel> results = null;

	public DetectionParser(IProject project) {
		super(project);
		results = new ArrayList<ResultModel>();
	}

	/**
	 * 对项目工程/程序包/类文件中的所有源文件进行误命名检测.
	 */
	public void parse() {
		List<ICompilationUnit> cus = getAllCompilationUnits();
		for (ICompilationUnit cu : cus) {
			detect(cu);
		}
		showResults(results);
	}

	/**
	 * 对源文件进行误命名检测.
	 */
	private void detect(ICompilationUnit cu) {
		CompilationUnit unit = createCompilationUnit(cu);
		// A unit for which createCompilationUnit yields no AST is skipped and adds no results.
		if (unit == null) {
			return;
		}
		DetectorVisitor visitor = new DetectorVisitor();
		// The visitor keys its Context counters by this name, so manual runs count under the plain
		// project name.
		visitor.projectName = project.getProject().getName();
		unit.accept(visitor);
		List<ResultModel> rms = visitor.results;
		for (ResultModel rm : rms) {
			// The visitor only knows the node's character offset, so the file path and the
			// offset-to-line mapping are filled in here where the source unit and its AST are
			// available.
			rm.path = cu.getPath();
			rm.line = unit.getLineNumber(rm.position);
		}
		results.addAll(rms);
	}

	/**
	 * 在结果视图中显示检测结果。
	 */
	private void showResults(List<ResultModel> rms) {
		IWorkbenchWindow window = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		IWorkbenchPage page = window.getActivePage();
		ResultView view = (ResultView) page
				.findView("badname.view.detectorResult");
		if (view == null) {
			try {
				view = (ResultView) page
						.showView("badname.view.detectorResult");
			} catch (PartInitException e) {
				e.printStackTrace();
			}
		}
		// If showView threw, view is still null and the results are not displayed.
		if (view == null) {
			return;
		}
		view.refresh(rms);
	}
}
