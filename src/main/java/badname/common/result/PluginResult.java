/*
 * Keeps a list of per-project counters and stores it as a stream of ProjectResult beans using
 * java.beans XMLEncoder and XMLDecoder. addCount finds or creates an entry by project name and
 * adds to one of six counters chosen by an int code. clearProject removes an entry. save writes
 * the entries in list order, and read appends the decoded entries to the current list.
 */
package badname.common.result;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PluginResult {
	/**
	 * Codes for addCount; each picks one ProjectResult counter, and any other value is ignored.
	 */
	public static final int COUNT_TYPE_ASSIGNMENT_DETECTION = 0;
	public static final int COUNT_TYPE_ARGUMENT_DETECTION = 1;
	public static final int COUNT_TYPE_ASSIGNMENT_SUGGESTION = 2;
	public static final int COUNT_TYPE_ARGUMENT_SUGGESTION = 3;
	public static final int COUNT_TYPE_ASSIGNMENT_FIX = 4;
	public static final int COUNT_TYPE_ARGUMENT_FIX = 5;
	
	public List<ProjectResult> projectResults = new ArrayList<ProjectResult>();
	
	public void save(String path) {
		
		File file = new File(path);
		// A failed create is only printed; the FileOutputStream below still tries the path, and if
		// that fails too, nothing is written.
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
			// Each entry becomes its own top-level object, which read decodes one at a time.
			XMLEncoder encoder = new XMLEncoder(out);
			for (ProjectResult projectResult : projectResults) {
				encoder.writeObject(projectResult);
			}
			encoder.close();
		}
	}
	
	/**
	 * Appends without clearing the list, so reading twice or after addCount can leave two entries
	 * with one name; addCount and clearProject then act only on the first.
	 */
	public void read(String path) {
		File file = new File(path);
		if (file.exists()) {
			InputStream in = null;
			try {
				in = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
			if (in != null) {
				XMLDecoder decoder = new XMLDecoder(in);
				try {
					// the decoder signals the end of the stream with ArrayIndexOutOfBoundsException
					while (true) {
						ProjectResult result = (ProjectResult) decoder.readObject();
						// Entries without a name are dropped because addCount and clearProject
						// call equals on projectName.
						if (result != null && result.projectName != null) {
							projectResults.add(result);
						}
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					decoder.close();
				}
			}
		}
	}
	
	public void addCount(String projectName, int countType, int count) {
		ProjectResult projectResult = null;
		// Exact, case-sensitive lookup; the first entry with the name wins.
		for (ProjectResult result : projectResults) {
			if (result.projectName.equals(projectName)) {
				projectResult = result;
				break;
			}
		}
		
		if (projectResult == null) {
			projectResult = new ProjectResult(projectName);
			projectResults.add(projectResult);
		}
		
		// Example: addCount("p", COUNT_TYPE_ARGUMENT_FIX, 2) for a new name creates
		// ProjectResult("p") with argumentFixCount 2 and every other counter 0.
		switch (countType) {
		case COUNT_TYPE_ASSIGNMENT_DETECTION:
			projectResult.assignmentDetectionCount += count;
			break;
		case COUNT_TYPE_ARGUMENT_DETECTION:
			projectResult.argumentDetectionCount += count;
			break;
		case COUNT_TYPE_ASSIGNMENT_SUGGESTION:
			projectResult.assignmentSuggestionCount += count;
			break;
		case COUNT_TYPE_ARGUMENT_SUGGESTION:
			projectResult.argumentSuggestionCount += count;
			break;
		case COUNT_TYPE_ASSIGNMENT_FIX:
			projectResult.assignmentFixCount += count;
			break;
		case COUNT_TYPE_ARGUMENT_FIX:
			projectResult.argumentFixCount += count;
			break;
		default:
			break;
		}
	}
	
	public void clearProject(String projectName) {
		for (ProjectResult result : projectResults) {
			if (result.projectName.equals(projectName)) {
				// Stopping right after remove keeps the for-each iterator from advancing over the
				// changed list; only the first entry with the name is removed.
				projectResults.remove(result);
				break;
			}
		}
	}
}
