/*
 * Runs the mutation command end to end and checks the workbooks it writes under D:\badName, then
 * runs MutationParser directly to check which expressions get mutated. The first test creates a
 * project, selects it in the Package Explorer and runs the command as a user would. It then reads
 * the mutation, detection and statistics sheets back as rows of cell text.
 * Config.INCREMENT_SIMILARITY is static state that these tests share with others, so it is reset
 * after each test.
 */
package badname;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import badname.common.global.Config;
import badname.mutation.ast.model.ResultModel;
import badname.mutation.ast.parser.MutationParser;

public class MutateProjectTest {

	/**
	 * The constructor assigns two int parameters to fields of the same names, and total passes
	 * both fields to parameters of those names, which gives the mutator two assignments and one
	 * call whose names can be swapped.
	 */
	private static final String ITEM = String.join("\n",
			"package demo;",
			"public class Item {",
			"	private int price;",
			"	private int quantity;",
			"	public Item(int price, int quantity) {",
			"		this.price = price;",
			"		this.quantity = quantity;",
			"	}",
			"	int multiply(int price, int quantity) {",
			"		return price * quantity;",
			"	}",
			"	int total() {",
			"		return multiply(price, quantity);",
			"	}",
			"}", "");

	/**
	 * Holds a String field among int names, a static method and a call nested inside an argument,
	 * to show what is left unmutated.
	 */
	private static final String CART = String.join("\n",
			"package demo;",
			"public class Cart {",
			"	private int count;",
			"	private int limit;",
			"	private String name;",
			"	void change(int count, int limit) {",
			"		this.count = count;",
			"	}",
			"	void refill(int count, String name) {",
			"		change(count, Math.max(limit, count));",
			"	}",
			"	static void reset(Cart cart, int count, int limit) {",
			"		cart.change(count, limit);",
			"	}",
			"}", "");

	@AfterEach
	public void restoreThreshold() {
		// StatisticsUtilTest builds its file name from this value, so leaving another value in
		// place would change which file it reads.
		Config.INCREMENT_SIMILARITY = 0.5;
	}

	@Test
	public void writesMutationsDetectionsAndStatistics() throws Exception {
		IJavaProject project = JavaProjects.create("mutateDemo");
		ICompilationUnit item = JavaProjects.addSource(project, "Item.java", ITEM);
		JavaProjects.select(project.getProject());

		// The command rewrites the selected project's sources in place, so the compilation unit no
		// longer matches ITEM.
		JavaProjects.runCommand("badname.command.mutateProject");

		assertNotEquals(ITEM, item.getSource());
		List<List<String>> mutations = rows("D:\\badName\\mutationResults.xls");
		List<List<String>> detections = rows("D:\\badName\\detectionResults.xls");
		List<List<String>> statistics = rows("D:\\badName\\statisticsResults0.66.xls");
		assertEquals(List.of("leftName", "rightName", "mutationName", "path", "type", "expression", "mutation"),
				mutations.get(0));
		// Numeric cells come back through toString, so type 0 (assignment) reads "0.0" and type 1
		// (argument) reads "1.0"; row 0 is the header.
		assertEquals(List.of("price", "price", "quantity", "/mutateDemo/src/demo/Item.java", "0.0",
				"this.price=price", "this.price=quantity"), mutations.get(1));
		assertEquals(List.of("price", "price", "quantity", "/mutateDemo/src/demo/Item.java", "1.0",
				"multiply(price,quantity)", "multiply(quantity,quantity)"), mutations.get(3));
		assertTrue(item.getSource().contains("return multiply(quantity, quantity);"));
		// Four rows are the header plus three mutations.
		assertEquals(4, mutations.size());
		// A detection has left and right names the other way round from its mutation, and its
		// suggestion is the original expression.
		assertEquals(List.of("price", "quantity", "price", "/mutateDemo/src/demo/Item.java", "1.0",
				"multiply(quantity,quantity)", "multiply(price,quantity)"), detections.get(3));
		assertEquals(4, detections.size());
		// two assignment and one argument mutation, each detected with the original as suggestion
		assertEquals(List.of("2.0", "2.0", "2.0", "2.0", "1.0", "1.0", "1.0", "1.0", "1.0", "1.0", "1.0", "1.0",
				"1.0", "1.0"), statistics.get(1));
	}

	@Test
	public void mutatesOnlyWhereTheDetectorLooksAndNeverTwiceInOneCall() throws Exception {
		IJavaProject project = JavaProjects.create("mutateRules");
		JavaProjects.addSource(project, "Cart.java", CART);

		MutationParser parser = new MutationParser(project.getProject());
		parser.parse();

		List<String> mutations = new ArrayList<String>();
		// Results are in source order, which the list comparison below relies on.
		for (ResultModel result : parser.results) {
			mutations.add(result.expression + " -> " + result.mutation);
		}
		// the static method is left alone, the String field never stands for an int, and nothing
		// inside the mutated call is mutated again
		assertEquals(List.of("this.count=count -> this.count=limit",
				"change(count,Math.max(limit,count)) -> change(limit,Math.max(limit,count))"), mutations);
	}

	private static List<List<String>> rows(String file) throws Exception {
		List<List<String>> rows = new ArrayList<List<String>>();
		try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(file))) {
			Sheet sheet = workbook.getSheetAt(0);
			for (Row row : sheet) {
				List<String> cells = new ArrayList<String>();
				// toString renders numeric cells as text, for example 2 as "2.0".
				row.forEach(cell -> cells.add(cell.toString()));
				rows.add(cells);
			}
		}
		return rows;
	}
}
