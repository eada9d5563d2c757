/*
 * A plain data bean that holds one project's name and six int counters, each starting at 0. The
 * public no-argument constructor and the get/set pairs let XMLEncoder and XMLDecoder write it out
 * and rebuild it. PluginResult changes the public fields directly.
 */
package badname.common.result;

public class ProjectResult {
	/**
	 * Stays null only in a bean built with the no-argument constructor and never named;
	 * PluginResult.read drops such beans.
	 */
	public String projectName = null;
	public int assignmentDetectionCount = 0;
	public int argumentDetectionCount = 0;
	public int assignmentSuggestionCount = 0;
	public int argumentSuggestionCount = 0;
	public int assignmentFixCount = 0;
	public int argumentFixCount = 0;
	
	/**
	 * XMLDecoder needs this constructor to create the bean before it applies the stored values
	 * through the setters.
	 */
	public ProjectResult() {
	}
	
	public ProjectResult(String projectName) {
		this.projectName = projectName;
	}
	
	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public int getAssignmentDetectionCount() {
		return assignmentDetectionCount;
	}

	public void setAssignmentDetectionCount(int assignmentDetectionCount) {
		this.assignmentDetectionCount = assignmentDetectionCount;
	}

	public int getArgumentDetectionCount() {
		return argumentDetectionCount;
	}

	public void setArgumentDetectionCount(int argumentDetectionCount) {
		this.argumentDetectionCount = argumentDetectionCount;
	}

	public int getAssignmentSuggestionCount() {
		return assignmentSuggestionCount;
	}

	public void setAssignmentSuggestionCount(int assignmentSuggestionCount) {
		this.assignmentSuggestionCount = assignmentSuggestionCount;
	}

	public int getArgumentSuggestionCount() {
		return argumentSuggestionCount;
	}

	public void setArgumentSuggestionCount(int argumentSuggestionCount) {
		this.argumentSuggestionCount = argumentSuggestionCount;
	}

	public int getAssignmentFixCount() {
		return assignmentFixCount;
	}

	public void setAssignmentFixCount(int assignmentFixCount) {
		this.assignmentFixCount = assignmentFixCount;
	}

	public int getArgumentFixCount() {
		return argumentFixCount;
	}

	public void setArgumentFixCount(int argumentFixCount) {
		this.argumentFixCount = argumentFixCount;
	}
}
