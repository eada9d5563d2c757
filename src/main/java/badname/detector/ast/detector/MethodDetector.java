/*
 * Applies the same per-argument check to a method invocation. Each parameter and argument pair not
 * excluded by Config.contains goes through detectArgument, and every hit is written into one copy
 * of the invocation, made on first use. The returned array gives the rewritten call, the parameter
 * name, and the old and new argument names for the last position replaced.
 */
package badname.detector.ast.detector;

import badname.common.ast.model.CandidateModel;
import badname.common.ast.model.VariableModel;
import badname.common.ast.util.MethodUtil;
import badname.common.global.Config;

import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.MethodInvocation;

public class MethodDetector extends ASTNodeDetector {
	public MethodInvocation methodInvocation;
	
	public MethodDetector(MethodInvocation methodInvocation, List<CandidateModel> typeMembers) {
		super(methodInvocation, typeMembers);
		this.methodInvocation = methodInvocation;
	}

	public String[] detect() {
		String[] rebackName = new String[4];
		rebackName[0] = null;
		rebackName[1] = null;
		rebackName[2] = null;
		rebackName[3] = null;
		
		List<VariableModel> parameters = MethodUtil.getParameters(methodInvocation);
		List<VariableModel> arguments = MethodUtil.getArguments(methodInvocation);
		// Stops with four nulls when the method has no parameters or the numbers of parameters and
		// arguments differ.
		if(parameters.size() == 0 || parameters.size() != arguments.size()){
			return rebackName;
		}
		MethodInvocation newMethod = null;
		for(int i = 0; i < parameters.size(); i++) {
			VariableModel parameter = parameters.get(i);
			VariableModel argument = arguments.get(i);

			if (Config.contains(parameter.name)) {
				continue;
			}
			
			CandidateModel suggestion = null;
			
			suggestion = detectArgument(parameter, argument);
			
			if(suggestion != null) {
				
				if(newMethod == null) {
					newMethod = (MethodInvocation) ASTNode.copySubtree(this.methodInvocation.getAST(), this.methodInvocation);
				}

				// When genExpression returns null, the copy keeps the old argument and the slots
				// are left as they were, even though the copy already exists.
				boolean hasSuggestion = replaceArgument(newMethod, i, suggestion);
				if (hasSuggestion) {
					
					rebackName[0] = newMethod.toString();
					rebackName[1] = parameter.name;
					rebackName[2] = argument.name;
					
					// The new name is read back from the changed copy, so it reflects the
					// generated expression.
					rebackName[3] = MethodUtil.getArguments(newMethod).get(i).name;
					
					
				}

			}
		}

		if(newMethod != null) {
			return rebackName;
		}
		return rebackName;
	}
	
	private boolean replaceArgument(MethodInvocation newMethod, int i, CandidateModel suggestion) {
		AST ast = newMethod.getAST();
		Expression suggExp = suggestion.genExpression(ast);
		if(suggExp == null) {
			return false;
		}
		MethodUtil.replaceArgument(newMethod, i, suggExp);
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
			// With no qualifier type binding, only unqualified arguments are searched among locals
			// and type members; qualified ones get no suggestion.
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
