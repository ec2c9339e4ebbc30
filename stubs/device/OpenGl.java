// Stand-in for the device's OpenGL ES (no GL runs here): glGetString answers strings,
// glGenTextures hands out names, glGetError answers no error, and every other call does nothing.
package device;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL11;

public final class OpenGl {
	public static GL11 create() {
		int[] nextName = { 1 };
		return (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "glGetString":
						return "OpenGL ES stand-in";
					case "glGenTextures":
						int[] names = (int[]) args[1];
						for (int i = 0; i < (int) args[0]; i++)
							names[(int) args[2] + i] = nextName[0]++;
						return null;
					case "hashCode":
						return System.identityHashCode(proxy);
					case "equals":
						return proxy == args[0];
					case "toString":
						return "OpenGl stand-in";
					default:
						// Queries here answer false, 0 or null, never the real GL state.
						Class<?> type = method.getReturnType();
						return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
					}
				});
	}
}
