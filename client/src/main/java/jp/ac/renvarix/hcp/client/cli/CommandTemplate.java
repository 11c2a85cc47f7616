/*
 * Describes one command as a sequence of leading words plus the parameters of an execute method
 * declared by a subclass. accept matches tokens against the words and converts the remaining
 * tokens, or extra values, into an argument array; null means "not this command". invoke then
 * calls execute with that array through reflection.
 */
package jp.ac.renvarix.hcp.client.cli;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class CommandTemplate {
	
	private static final String EXECUTE_METHOD_NAME = "execute";
	private static final String NULL_STRING = "#null#";
	
	private String[] commands;
	private Method executor = null;
	private Class<?>[] paramTypes = null;
	
	
	public CommandTemplate(String... commands) {
		this.commands = commands;
		
		// Only methods declared by the runtime class are searched, so an anonymous subclass's
		// execute is found and the first one named execute wins; with none, executor stays null
		// and accept never matches.
		for (Method method: getClass().getDeclaredMethods())
			if (method.getName().equals(EXECUTE_METHOD_NAME)) {
				executor = method;
				paramTypes = method.getParameterTypes();
				break;
			}
	}
	
	protected void setCommands(String... commands) {
		this.commands = commands;
	}
	
	protected String[] getCommands() {
		return commands;
	}
	
	protected Class<?>[] getParamTypes() {
		return paramTypes;
	}
	
	
	public Object[] accept(String[] args, Object... extra) {
		if (executor == null || paramTypes == null)
			return null;
		
		Object[] commandArgs = new Object[paramTypes.length];
		// Too few values rejects the line, while surplus tokens are ignored: words ["add"] with
		// one int parameter accepts "add 5 6" and uses 5.
		if (commands.length + paramTypes.length > args.length + extra.length)
			return null;
		
		// Command words compare case-insensitively, so "HELP" matches "help".
		for (int i = 0, len = commands.length; i < len; i++)
			if (!args[i].equalsIgnoreCase(commands[i]))
				return null;

		// parameters are taken from the command line first, then from the extra values
		for (int i = 0; i < paramTypes.length; i++) {
			Object arg = null;
			if (args.length > i + commands.length)
				arg = args[i + commands.length];
			else if (args.length + extra.length > i + commands.length)
				arg = extra[i + commands.length - args.length];
			
			// The literal token "#null#" passes null for this parameter.
			if (arg.equals(NULL_STRING))
				commandArgs[i] = null;
			else if (paramTypes[i].isAssignableFrom(arg.getClass()))
				commandArgs[i] = arg;
			else {
				String argString = arg.toString();
				try {
					// A parameter type outside these primitive and wrapper types leaves its slot
					// null; parseBoolean turns any text but "true" (any case) into false.
					if (paramTypes[i] == boolean.class)
						commandArgs[i] = Boolean.parseBoolean(argString);
					else if (paramTypes[i] == Boolean.class)
						commandArgs[i] = Boolean.parseBoolean(argString);
					else if (paramTypes[i] == char.class)
						if (argString.length() == 1)
							commandArgs[i] = argString.charAt(0);
						else
							return null;
					else if (paramTypes[i] == Character.class)
						if (argString.length() == 1)
							commandArgs[i] = argString.charAt(0);
						else
							return null;
					else if (paramTypes[i] == byte.class)
						commandArgs[i] = Byte.parseByte(argString);
					else if (paramTypes[i] == Byte.class)
						commandArgs[i] = Byte.parseByte(argString);
					else if (paramTypes[i] == short.class)
						commandArgs[i] = Short.parseShort(argString);
					else if (paramTypes[i] == Short.class)
						commandArgs[i] = Short.parseShort(argString);
					else if (paramTypes[i] == int.class)
						commandArgs[i] = Integer.parseInt(argString);
					else if (paramTypes[i] == Integer.class)
						commandArgs[i] = Integer.parseInt(argString);
					else if (paramTypes[i] == long.class)
						commandArgs[i] = Long.parseLong(argString);
					else if (paramTypes[i] == Long.class)
						commandArgs[i] = Long.parseLong(argString);
					else if (paramTypes[i] == float.class)
						commandArgs[i] = Float.parseFloat(argString);
					else if (paramTypes[i] == Float.class)
						commandArgs[i] = Float.parseFloat(argString);
					else if (paramTypes[i] == double.class)
						commandArgs[i] = Double.parseDouble(argString);
					else if (paramTypes[i] == Double.class)
						commandArgs[i] = Double.parseDouble(argString);
				} catch (NumberFormatException e) {
					// An unparsable number makes the line not match this command, so the selector
					// moves on instead of failing.
					return null;
				}
			}
		}
		
		return commandArgs;
	}
	
	public Object invoke(Object[] args) throws Throwable {
		return invoke(args, Object.class);
	}
	
	public <T> T invoke(Object[] args, Class<T> returnType) throws Throwable {
		try {
			// Exceptions thrown inside execute are unwrapped and rethrown as they are; a result
			// not of returnType raises ClassCastException from cast.
			return returnType.cast(executor.invoke(this, args));
		} catch (IllegalAccessException e) {
			throw new InternalError(String.format("Invoking %s failed because of IllegalAccessException.", executor.getName())); 
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
	}
	
	/**
	 * Does nothing here; subclasses may override it to receive the selector's Injector.
	 */
	public void inject(CommandSelector.Injector injector) {
		
	}
}
