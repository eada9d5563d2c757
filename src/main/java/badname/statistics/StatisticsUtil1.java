/*
 * Compares mutation results with detection results like the sibling class, but it uses looser
 * matching and stores the outcome as XML in mutation.xml under the workspace root. Mutations are
 * tallied by type first. Then each detection is paired with the first mutation that has the same
 * path and mutation text equal to the detection's expression. Type is not compared, and no record
 * of earlier matches is kept. Ratios are derived with zero-denominator guards and then passed to
 * save.
 */
package badname.statistics;

import badname.mutation.ast.model.ResultModel;

import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;

public class StatisticsUtil1 {

	public static void statistics(List<ResultModel> mutationResults,
			List<badname.detector.ast.model.ResultModel> detectionResults) {

		StatisticsResult result = new StatisticsResult();
		for (ResultModel mutationResult : mutationResults) {
			if (mutationResult.type == 0) {
				result.assignmentMutation ++;
			} else {
				result.argumentMutation ++;
			}
		}

		for (badname.detector.ast.model.ResultModel detectionResult : detectionResults) {
			if (detectionResult.type == 0) {
				result.assignmentDetection ++;
			} else {
				result.argumentDetection ++;
			}
			// With no record of earlier matches, repeated detections can all pair with the same
			// mutation: two matching detections and one assignment mutation give assignmentCorrect
			// 2 and an assignmentDetectionPercentage of 2.0.
			for (ResultModel mutationResult : mutationResults) {
				if (mutationResult.path.equals(detectionResult.path)
						&& mutationResult.mutation.equals(detectionResult.expression)) {
					
					// Type is not compared, so an argument detection that pairs with a type-0
					// mutation increments the assignment counters.
					if (mutationResult.type == 0) {
						result.assignmentCorrect ++;
					} else {
						result.argumentCorrect ++;
					}
					if (mutationResult.expression.equals(detectionResult.suggestion)) {
						if (mutationResult.type == 0) {
							result.assignmentSuggestCorrect ++;
						} else {
							result.argumentSuggestCorrect ++;
						}
					}
					break;
				}
			}
		}

		if (result.assignmentMutation != 0) {
			result.assignmentDetectionPercentage = 1.0
					* result.assignmentCorrect / result.assignmentMutation;
		}

		if (result.assignmentDetection != 0) {
			result.assignmentCorrectPercentage = 1.0
					* result.assignmentCorrect / result.assignmentDetection;
		}

		if (result.argumentMutation != 0) {
			result.argumentDetectionPercentage = 1.0
					* result.argumentCorrect / result.argumentMutation;
		}

		if (result.argumentDetection != 0) {
			result.argumentCorrectPercentage = 1.0
					* result.argumentCorrect / result.argumentDetection;
		}

		if (result.assignmentDetection != 0) {
			result.assignmentSuggestCorrectPercentage = 1.0
					* result.assignmentSuggestCorrect / result.assignmentDetection;
		}

		if (result.argumentDetection != 0) {
			result.argumentSuggestCorrectPercentage = 1.0
					* result.argumentSuggestCorrect / result.argumentDetection;
		}
		
		// Persists the result as XML rather than sending it to a spreadsheet.
		save(result);
	}

	/**
	 * The fixed file name means each run overwrites the previous mutation.xml. Closing the
	 * XMLEncoder flushes the XML and closes the underlying stream.
	 */
	private static void save(StatisticsResult result) {
		String filePath = "mutation.xml";
		IPath path = Platform.getLocation().append(filePath);
		File file = path.toFile();
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (out != null) {
			XMLEncoder encoder = new XMLEncoder(out);
			encoder.writeObject(result);
			encoder.close();// 关闭编码器

		}
	}
	
}
