/*
 * Runs the detect-project command on a selected project and reads the result view's table the way
 * a user would. The first test expects one row for each misnamed argument or assignment in BOX;
 * the second expects no rows for a project that has no Java nature.
 */
package badname;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Test;

public class DetectProjectTest {

	static final String BOX = String.join("\n",
			"package demo;",
			"public class Box {",
			"	private int width;",
			"	private int height;",
			"	public Box(int width, int height) {",
			"		this.width = height;",
			"		this.height = height;",
			"	}",
			"	public void resize(int width, int height) {",
			"		this.width = width;",
			"		this.height = height;",
			"	}",
			"	public void swap() {",
			"		resize(height, width);",
			"		resize(this.height, this.width);",
			"		resize(width, height);",
			"	}",
			"	public Box copy() {",
			"		new Box(width, height);",
			"		return new Box(height, width);",
			"	}",
			"}", "");

	@Test
	public void listsEachMisnamedArgumentAndAssignmentWithItsSuggestion() throws Exception {
		IJavaProject project = JavaProjects.create("detectDemo");
		JavaProjects.addSource(project, "Box.java", BOX);
		// The command takes its project from the selection, so the project is selected first.
		JavaProjects.select(project.getProject());

		JavaProjects.runCommand("badname.command.detectProject");

		// Each row reads path|line|expression|suggestion, and expressions are in AST print form,
		// so spaces after commas are dropped.
		assertEquals(List.of(
				"/detectDemo/src/demo/Box.java|6|this.width=height|this.width=width",
				"/detectDemo/src/demo/Box.java|14|resize(height,width)|resize(width,height)",
				"/detectDemo/src/demo/Box.java|15|resize(this.height,this.width)|resize(this.width,this.height)",
				"/detectDemo/src/demo/Box.java|20|new Box(height,width)|new Box(width,height)"), resultRows());
	}

	@Test
	public void showsNothingForAProjectThatIsNotJava() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("plainDemo");
		// The project is created without the Java nature, so it has no compilation units to check.
		project.create(null);
		project.open(null);
		JavaProjects.select(project);

		JavaProjects.runCommand("badname.command.detectProject");

		assertTrue(resultRows().isEmpty());
	}

	/** The rows of the result view's table, as the user reads them. */
	static List<String> resultRows() throws Exception {
		// Showing the view makes sure its table has been created before the search.
		JavaProjects.call(JavaProjects.page(), "showView", "badname.view.detectorResult");
		// The search starts at the workbench window's shell and walks down its widget tree.
		Table table = findTable((Control) JavaProjects.call(JavaProjects.call(JavaProjects.page(), "getWorkbenchWindow"), "getShell"));
		List<String> rows = new ArrayList<String>();
		for (TableItem item : table.getItems()) {
			rows.add(item.getText(0) + "|" + item.getText(1) + "|" + item.getText(2) + "|" + item.getText(3));
		}
		return rows;
	}

	private static Table findTable(Control control) {
		// The result table is identified by its four columns and the "Expression" header, the
		// titles that ResultView sets.
		if (control instanceof Table && ((Table) control).getColumnCount() == 4
				&& ((Table) control).getColumn(2).getText().equals("Expression")) {
			return (Table) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Table table = findTable(child);
				if (table != null) {
					return table;
				}
			}
		}
		// No table anywhere in this subtree.
		return null;
	}
}
