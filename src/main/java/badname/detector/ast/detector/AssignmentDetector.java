/*
 * Checks one assignment's right side against its left side. When a clearly better-named candidate
 * exists, it returns the rewritten assignment and the suggested name. A right side without a
 * qualifier type binding is compared with locals and type members; otherwise it is compared with
 * members of that type. isAssignment is true, so the left side itself is never suggested.
 */
package badname.detector.ast.detector;

import badname.common.ast.model.CandidateModel;
import badname.common.ast.model.VariableModel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Assignment;
import org.eclipse.jdt.core.dom.Expression;

public class AssignmentDetector extends ASTNodeDetector {
	public Assignment assignment;
	
	public AssignmentDetector(Assignment assignment, List<CandidateModel> typeMembers) {
		super(assignment, typeMembers);
		this.assignment = assignment;
	}
	
	public String[] detect() {
		// Slot 0 holds the rewritten assignment text and slot 1 the suggested name; both stay null
		// when the check is skipped or nothing matches.
		String[] rebackName = new String[2];
		rebackName[0] = null;
		rebackName[1] = null;
		Expression exp = assignment.getLeftHandSide();
		VariableModel lhs = new VariableModel(exp);
		exp = assignment.getRightHandSide();
		VariableModel rhs = new VariableModel(exp);
		
		if (!checkNeedDetection(lhs, rhs)) {
			return rebackName;
		}
		
		CandidateModel match = null;
		if(rhs.qualifierTypeBinding == null) {
			match = detectLocalVariable(lhs, rhs, true);
		} else {
			// a member of the qualifier's type
			match = detectTypeMember(lhs, rhs, true);
		}
		
		if(match != null) {
			Assignment repAssignment = replaceRightSide(match);
			exp = repAssignment.getRightHandSide();
			// The suggested name is read from the generated expression, not from the candidate.
			rhs = new VariableModel(exp);
			String suggestionName = rhs.name;
			
			rebackName[0] = repAssignment.toString();
			rebackName[1] = suggestionName;

			return rebackName;

		}
		return rebackName;
		
	}
	
	private Assignment replaceRightSide(CandidateModel suggestion) {
		// Only a copy is changed, so the original assignment in the tree stays as it was.
		Assignment repAssignment = (Assignment) ASTNode.copySubtree(assignment.getAST(), assignment);
		AST ast = repAssignment.getAST();
		Expression suggExp = suggestion.genExpression(ast);
		repAssignment.setRightHandSide(suggExp);
		return repAssignment;
	}

	private void writeToFile(String Path, String time){
        try {
            File writename = new File(Path);
            FileWriter fw = new FileWriter(writename, true);
            fw.write(time);
            fw.write("\r\n");
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
