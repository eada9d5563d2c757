/*
 * Shows the detection results as a table that has one row per result. createPartControl builds the
 * four columns, each with a label provider that picks its field by column index, and refresh then
 * replaces the whole input list.
 */
package badname.detector.view;

import badname.detector.ast.model.ResultModel;

import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * 误命名检测结果视图：每个结果一行，依次为文件路径、行号、表达式和命名建议。
 */
public class ResultView extends ViewPart {

	private static final String[] TITLES = { "Path", "Line", "Expression", "Suggestion" };
	private static final int[] WIDTHS = { 260, 60, 300, 300 };

	private TableViewer viewer = null;

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TableViewer(parent, SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);
		// The loop index is copied into a final local so that each label provider keeps its own
		// column.
		for (int i = 0; i < TITLES.length; i++) {
			final int column = i;
			TableViewerColumn viewerColumn = new TableViewerColumn(viewer, SWT.NONE);
			viewerColumn.getColumn().setText(TITLES[i]);
			viewerColumn.getColumn().setWidth(WIDTHS[i]);
			viewerColumn.setLabelProvider(new ColumnLabelProvider() {
				@Override
				public String getText(Object element) {
					ResultModel result = (ResultModel) element;
					switch (column) {
					case 0:
						// valueOf prints "null" for a missing path instead of throwing.
						return String.valueOf(result.path);
					case 1:
						return String.valueOf(result.line);
					case 2:
						return result.expression;
					default:
						return result.suggestion;
					}
				}
			});
		}
		// Each element of the List given to refresh becomes one row.
		viewer.setContentProvider(ArrayContentProvider.getInstance());
	}

	/**
	 * 显示检测结果，替换之前显示的结果。
	 */
	public void refresh(List<ResultModel> results) {
		// viewer is only set in createPartControl, so refresh must come after the view has been
		// created.
		viewer.setInput(results);
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
