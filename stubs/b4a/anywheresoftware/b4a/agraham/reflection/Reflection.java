/* Stand-in for the Reflection library: runs a method of Target by name. */
package anywheresoftware.b4a.agraham.reflection;

public class Reflection {
    public Object Target;

    /** Runs method(arg) on Target; type names the parameter's type, e.g. "java.lang.boolean" for a boolean. */
    public Object RunMethod2(String method, String arg, String type) throws Exception {
        Class<?> t;
        Object value;
        switch (type.toLowerCase()) {
            case "java.lang.boolean": t = boolean.class; value = Boolean.parseBoolean(arg); break;
            case "java.lang.int": t = int.class; value = Integer.parseInt(arg); break;
            default: t = Class.forName(type); value = arg;
        }
        return Target.getClass().getMethod(method, t).invoke(Target, value);
    }
}
