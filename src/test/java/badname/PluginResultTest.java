/*
 * Checks PluginResult's per-project counters: that they add up by project and type, survive a save
 * and read through a temporary XML file, and are dropped by clearProject.
 */
package badname;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

import badname.common.result.PluginResult;
import badname.common.result.ProjectResult;

public class PluginResultTest {

	@Test
	public void savedCountersAreReadBack() throws Exception {
		PluginResult saved = new PluginResult();
		saved.addCount("shop", PluginResult.COUNT_TYPE_ARGUMENT_DETECTION, 5);
		saved.addCount("shop", PluginResult.COUNT_TYPE_ARGUMENT_SUGGESTION, 2);
		saved.addCount("shop_auto", PluginResult.COUNT_TYPE_ASSIGNMENT_FIX, 1);
		File file = File.createTempFile("badname", ".xml");
		saved.save(file.getPath());

		PluginResult read = new PluginResult();
		read.read(file.getPath());
		// After read the counters go on from the loaded values, so 5 plus 1 gives 6.
		read.addCount("shop", PluginResult.COUNT_TYPE_ARGUMENT_DETECTION, 1);

		// "shop" and "shop_auto" are separate projects, listed in the order they were first
		// counted.
		assertEquals(2, read.projectResults.size());
		assertEquals("shop", read.projectResults.get(0).projectName);
		assertEquals(6, read.projectResults.get(0).argumentDetectionCount);
		assertEquals(2, read.projectResults.get(0).argumentSuggestionCount);
		assertEquals(1, read.projectResults.get(1).assignmentFixCount);
	}

	@Test
	public void countsAddUpPerProjectUntilCleared() {
		PluginResult result = new PluginResult();
		result.addCount("a", PluginResult.COUNT_TYPE_ASSIGNMENT_DETECTION, 2);
		result.addCount("a", PluginResult.COUNT_TYPE_ASSIGNMENT_DETECTION, 3);
		// Count type 9 changes none of the six counters, as the sum checked below shows.
		result.addCount("a", 9, 100);
		result.addCount("b", PluginResult.COUNT_TYPE_ARGUMENT_FIX, 1);
		ProjectResult a = result.projectResults.get(0);
		assertEquals(5, a.assignmentDetectionCount);
		assertEquals(0, a.argumentDetectionCount + a.assignmentSuggestionCount + a.argumentSuggestionCount
				+ a.assignmentFixCount + a.argumentFixCount);

		// Clearing removes the entry for "a", so counting it again appends it after "b": "b" moves
		// to index 0 and "a" to index 1.
		result.clearProject("a");
		result.addCount("a", PluginResult.COUNT_TYPE_ASSIGNMENT_DETECTION, 1);

		assertEquals(2, result.projectResults.size());
		assertEquals(1, result.projectResults.get(0).argumentFixCount);
		assertEquals(1, result.projectResults.get(1).assignmentDetectionCount);
	}
}
