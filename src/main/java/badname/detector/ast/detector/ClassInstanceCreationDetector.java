/*
 * Checks each argument of a constructor call against its parameter and rewrites a copy of the call
 * with better-named candidates. Parameters and arguments are walked in pairs. Pairs whose
 * parameter name Config.contains reports are skipped, and detectArgument looks for a match for the
 * rest. All replacements go into one copy, and the returned array describes the last position
 * replaced.
 */
package badname.detector.ast.detector;

import badname.common.ast.model.CandidateModel;
import badname.common.ast.model.VariableModel;
import badname.common.ast.util.MethodUtil;
import badname.common.global.Config;

import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.jdt.core.dom.Expression;

public class ClassInstanceCreationDetector extends ASTNodeDetector {
	public ClassInstanceCreation classInstanceCreation;
	
	public ClassInstanceCreationDetector(ClassInstanceCreation classInstanceCreation, List<CandidateModel> typeMembers) {
		super(classInstanceCreation, typeMembers);
		this.classInstanceCreation = classInstanceCreation;
	}

	public String[] detect() {
		
		String[] rebackName = new String[4];
		rebackName[0] = null;
		rebackName[1] = null;
		rebackName[2] = null;
		rebackName[3] = null;
		
		List<VariableModel> parameters = MethodUtil.getParameters(classInstanceCreation);
		List<VariableModel> arguments = MethodUtil.getArguments(classInstanceCreation);
		// With no parameters, or with counts that differ (for example 2 parameters and 3
		// arguments), all four slots stay null.
		if(parameters.size() == 0 || parameters.size() != arguments.size()){
			return rebackName;
		}
		ClassInstanceCreation newCreation = null;
		for(int i = 0; i < parameters.size(); i++) {
			VariableModel parameter = parameters.get(i);
			VariableModel argument = arguments.get(i);

			if (Config.contains(parameter.name)) {
				continue;
			}
			
			CandidateModel suggestion = null;
			
			suggestion = detectArgument(parameter, argument);
			
			if(suggestion != null) {
				
				// The copy is made on the first suggestion and reused afterwards, so replacements
				// build up and slot 0 shows all of them so far.
				if(newCreation == null) {
					newCreation = (ClassInstanceCreation) ASTNode.copySubtree(this.classInstanceCreation.getAST(), this.classInstanceCreation);
				}

				// If genExpression yields null, that position is left as it was and the slots are
				// not updated.
				boolean hasSuggestion = replaceArgument(newCreation, i, suggestion);
				if (hasSuggestion) {
					
					
					rebackName[0] = newCreation.toString();
					rebackName[1] = parameter.name;
					rebackName[2] = argument.name;
					
					// The slots hold the rewritten call, the parameter name, the original argument
					// name and the new argument name, which is read back from the copy.
					rebackName[3] = MethodUtil.getArguments(newCreation).get(i).name;
				}
				
				
			}
		}

		if(newCreation != null) {
			return rebackName;
		}
		return rebackName;
	}
	
	private boolean replaceArgument(ClassInstanceCreation newCreation, int i, CandidateModel suggestion) {
		AST ast = newCreation.getAST();
		Expression suggExp = suggestion.genExpression(ast);
		if(suggExp == null) {
			return false;
		}
		MethodUtil.replaceArgument(newCreation, i, suggExp);
		return true;
	}
	
	private CandidateModel detectArgument(VariableModel parameter, VariableModel argument) {
		if (argument == null) {
			return null;
		}
		if (!checkNeedDetection(parameter, argument)) {
			return null;
		}
		
		CandidateModel match = null;
		if(argument.qualifierTypeBinding == null) {
			// An argument that has a qualifier but no resolved qualifier type is not checked.
			if (argument.qualifier != null) {
				return null;
			}
			match = detectLocalVariable(parameter, argument, false);
		} else {
			// a member of the qualifier's type
			match = detectTypeMember(parameter, argument, false);
		}
		return match;
	}
	
	
}
