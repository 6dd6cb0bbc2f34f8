// Stand-in for the Bukkit server API (not the real server): only what RyanProof calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final List<Method> methods = new ArrayList<Method>();
	private final List<Listener> listeners = new ArrayList<Listener>();

	/** Each method marked @EventHandler with one event parameter becomes a handler. */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler == null || method.getParameterTypes().length != 1) {
				continue;
			}
			// Stays behind those of the same priority that were registered before it.
			int at = 0;
			while (at < methods.size() && methods.get(at).getAnnotation(EventHandler.class).priority().compareTo(handler.priority()) <= 0) {
				at++;
			}
			methods.add(at, method);
			listeners.add(at, listener);
		}
	}

	/** Every handler whose parameter accepts the event, by priority; a cancelled event goes on to the rest. */
	public void callEvent(Event event) {
		for (int i = 0; i < methods.size(); i++) {
			if (methods.get(i).getParameterTypes()[0].isInstance(event)) {
				try {
					methods.get(i).invoke(listeners.get(i), event);
				} catch (InvocationTargetException e) {
					e.getCause().printStackTrace();
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
