import java.lang.reflect.Method;

import com.norbevia.drill.ext.XTSExt;

/**
 * Does the XTS host's part: calls the public static method of XTSExt named by the first argument
 * with the arguments that follow, and prints what it returns.
 * 
 * Usage: XTSExtExample &lt;method&gt; [arg ...]
 */
public class XTSExtExample {

	public static void main(String[] args) throws Exception {
		for (Method method : XTSExt.class.getMethods()) {
			if (args.length > 0 && method.getName().equals(args[0])
					&& method.getParameterCount() == args.length - 1) {
				Class<?>[] types = method.getParameterTypes();
				Object[] values = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					// A boolean parameter from "true" or "false", any other as the String given
					values[i] = types[i] == boolean.class ? Boolean.parseBoolean(args[i + 1]) : args[i + 1];
				}
				System.out.println(method.invoke(null, values));
				return;
			}
		}
		System.err.println("Usage: XTSExtExample <method> [arg ...], with a public static method of XTSExt");
		System.exit(1);
	}
}
