/*
 * Feeds two mutations and five detections to StatisticsUtil.statistics, then reads back the 14
 * numeric columns of the statistics row from the workbook whose name carries
 * Config.INCREMENT_SIMILARITY.
 */
package badname;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileInputStream;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.eclipse.core.runtime.IPath;
import org.junit.jupiter.api.Test;

import badname.common.global.Config;
import badname.mutation.ast.model.ResultModel;
import badname.statistics.StatisticsUtil;

public class StatisticsUtilTest {

	@Test
	public void matchesEachMutationOnceByPathExpressionAndType() throws Exception {
		ResultModel argument = mutation(1, "f(a,b)", "f(b,b)");
		ResultModel assignment = mutation(0, "x=a", "x=b");

		// Besides one correct detection of each mutation, there is a repeated argument detection,
		// one in another file (/p/B.java) and one that suggests a different original (x=c), so it
		// is visible whether unmatched or repeated detections change the counts.
		StatisticsUtil.statistics(List.of(argument, assignment), List.of(
				detection("/p/A.java", 1, "f(b,b)", "f(a,b)"),
				detection("/p/A.java", 1, "f(b,b)", "f(a,b)"),
				detection("/p/A.java", 1, "x=b", "x=a"),
				detection("/p/B.java", 0, "x=b", "x=a"),
				detection("/p/A.java", 0, "x=b", "x=c")));

		try (HSSFWorkbook workbook = new HSSFWorkbook(
				new FileInputStream("D:\\badName\\statisticsResults" + Config.INCREMENT_SIMILARITY + ".xls"))) {
			Row row = workbook.getSheetAt(0).getRow(1);
			double[] expected = { 1, 2, 1, 0, 1, 0.5, 0, 1, 3, 1, 1, 1, 1.0 / 3, 1.0 / 3 };
			for (int i = 0; i < expected.length; i++) {
				// The 1e-9 tolerance lets the two thirds in the expected row compare equal.
				assertEquals(expected[i], row.getCell(i).getNumericCellValue(), 1e-9, "column " + i);
			}
		}
	}

	private static ResultModel mutation(int type, String expression, String mutated) {
		ResultModel result = new ResultModel();
		// Every mutation sits in /p/A.java, so only the detections' paths can differ.
		result.path = IPath.fromOSString("/p/A.java");
		result.type = type;
		result.expression = expression;
		result.mutation = mutated;
		return result;
	}

	/**
	 * The detector's ResultModel shares its simple name with the imported mutation model, so it is
	 * written out in full.
	 */
	private static badname.detector.ast.model.ResultModel detection(String path, int type, String expression,
			String suggestion) {
		badname.detector.ast.model.ResultModel result = new badname.detector.ast.model.ResultModel();
		result.path = IPath.fromOSString(path);
		result.type = type;
		result.expression = expression;
		result.suggestion = suggestion;
		return result;
	}
}
