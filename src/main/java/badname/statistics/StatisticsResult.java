/*
 * Holds the counts and ratios from comparing injected mutations with detector reports, kept
 * separately for assignment results (type 0) and argument results (any other type). A statistics
 * method creates one instance with everything at zero and increments the public count fields
 * directly. It then derives the six ratio fields from those counts. The get/set pairs follow
 * JavaBean naming, which java.beans.XMLEncoder relies on to find the properties it writes when a
 * save method serializes the object.
 */
package badname.statistics;

public class StatisticsResult {	
	
	//突变数－－－检测出问题数－－检测准确数
	//突变数--检测准确率 
	public int assignmentMutation ;
	public int argumentMutation ;
	
	/**
	 * Count of every detection result of each type, whether or not it matches a mutation.
	 */
	public int assignmentDetection ;
	public int argumentDetection ;

	/**
	 * Count of detections that matched a mutation; the type used to pick the field is the matched
	 * mutation's type.
	 */
	public int assignmentCorrect ;
	public int argumentCorrect ;
	
	/**
	 * Matched detections whose suggestion string equals the matched mutation's expression field.
	 */
	public int assignmentSuggestCorrect;
	public int argumentSuggestCorrect;
	
	/**
	 * Ratios are fractions, not multiplied by 100: correct divided by mutations. For example, 3
	 * correct out of 4 mutations gives 0.75.
	 */
	public double assignmentDetectionPercentage ;
	/**
	 * Correct divided by all detections of this type, so 3 correct out of 6 detections gives 0.5.
	 */
	public double assignmentCorrectPercentage ;
	
	public double argumentDetectionPercentage ;
	public double argumentCorrectPercentage ;
	
	/**
	 * Suggestion counts are divided by the detection count, not by the correct count: 2 good
	 * suggestions among 4 detections gives 0.5 even if only 2 were correct.
	 */
	public double assignmentSuggestCorrectPercentage ;
	public double argumentSuggestCorrectPercentage ;
	
	
	/**
	 * Sets every field to zero, the same value Java already gives numeric fields, so counting can
	 * start with increments.
	 */
	public StatisticsResult() {
		super();
		this.assignmentMutation = 0;
		this.argumentMutation = 0;
		this.assignmentDetection = 0;
		this.argumentDetection = 0;
		this.assignmentCorrect = 0;
		this.argumentCorrect = 0;
		this.assignmentSuggestCorrect = 0;
		this.argumentSuggestCorrect = 0;
		this.assignmentDetectionPercentage = 0;
		this.assignmentCorrectPercentage = 0;
		this.argumentDetectionPercentage = 0;
		this.argumentCorrectPercentage = 0;
		this.assignmentSuggestCorrectPercentage = 0;
		this.argumentSuggestCorrectPercentage = 0;
	}

	public int getAssignmentMutation() {
		return assignmentMutation;
	}

	public void setAssignmentMutation(int assignmentMutation) {
		this.assignmentMutation = assignmentMutation;
	}

	public int getArgumentMutation() {
		return argumentMutation;
	}

	public void setArgumentMutation(int argumentMutation) {
		this.argumentMutation = argumentMutation;
	}

	public int getAssignmentDetection() {
		return assignmentDetection;
	}

	public void setAssignmentDetection(int assignmentDetection) {
		this.assignmentDetection = assignmentDetection;
	}

	public int getArgumentDetection() {
		return argumentDetection;
	}

	public void setArgumentDetection(int argumentDetection) {
		this.argumentDetection = argumentDetection;
	}

	public int getAssignmentCorrect() {
		return assignmentCorrect;
	}

	public void setAssignmentCorrect(int assignmentCorrect) {
		this.assignmentCorrect = assignmentCorrect;
	}

	public int getArgumentCorrect() {
		return argumentCorrect;
	}

	public void setArgumentCorrect(int argumentCorrect) {
		this.argumentCorrect = argumentCorrect;
	}

	public int getAssignmentSuggestCorrect() {
		return assignmentSuggestCorrect;
	}

	public void setAssignmentSuggestCorrect(int assignmentSuggestCorrect) {
		this.assignmentSuggestCorrect = assignmentSuggestCorrect;
	}

	public int getArgumentSuggestCorrect() {
		return argumentSuggestCorrect;
	}

	public void setArgumentSuggestCorrect(int argumentSuggestCorrect) {
		this.argumentSuggestCorrect = argumentSuggestCorrect;
	}

	/**
	 * Setting a ratio does not recompute or check it against the counts; it only stores what the
	 * statistics code derived.
	 */
	public double getAssignmentDetectionPercentage() {
		return assignmentDetectionPercentage;
	}


	public void setAssignmentDetectionPercentage(double assignmentDetectionPercentage) {
		this.assignmentDetectionPercentage = assignmentDetectionPercentage;
	}


	public double getAssignmentCorrectPercentage() {
		return assignmentCorrectPercentage;
	}


	public void setAssignmentCorrectPercentage(double assignmentCorrectPercentage) {
		this.assignmentCorrectPercentage = assignmentCorrectPercentage;
	}


	public double getArgumentDetectionPercentage() {
		return argumentDetectionPercentage;
	}


	public void setArgumentDetectionPercentage(double argumentDetectionPercentage) {
		this.argumentDetectionPercentage = argumentDetectionPercentage;
	}


	public double getArgumentCorrectPercentage() {
		return argumentCorrectPercentage;
	}


	public void setArgumentCorrectPercentage(double argumentCorrectPercentage) {
		this.argumentCorrectPercentage = argumentCorrectPercentage;
	}


	public double getAssignmentSuggestCorrectPercentage() {
		return assignmentSuggestCorrectPercentage;
	}


	public void setAssignmentSuggestCorrectPercentage(
			double assignmentSuggestCorrectPercentage) {
		this.assignmentSuggestCorrectPercentage = assignmentSuggestCorrectPercentage;
	}


	/**
	 * The last accessor pair; together the pairs expose all fourteen fields as bean properties.
	 */
	public double getArgumentSuggestCorrectPercentage() {
		return argumentSuggestCorrectPercentage;
	}


	public void setArgumentSuggestCorrectPercentage(
			double argumentSuggestCorrectPercentage) {
		this.argumentSuggestCorrectPercentage = argumentSuggestCorrectPercentage;
	}
		

}
