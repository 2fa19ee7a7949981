/*
 * Stand-in for a device maker's JavaPOS device service. The real services drive point-of-sale
 * hardware and can't be had here, so the registry stubs/jpos.xml names this factory for every
 * device. Used by the tests and the start command only; never packed into the program.
 */
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;
import jpos.loader.JposServiceInstanceFactory;

/**
 * Creates, for an entry's deviceCategory, a service implementing jpos.services.[Category]Service115
 * (and with it every earlier version and JposServiceInstance), following the UnifiedPOS state
 * rules for open, claim, enable, checkHealth and close.
 */
public class StandInServiceFactory implements JposServiceInstanceFactory, JposConst {

	/** Logical name to the service that holds its claim, shared by every open control. */
	private static final Map<String, Service> claims = new HashMap<String, Service>();

	public JposServiceInstance createInstance(String logicalName, JposEntry entry) throws JposException {
		String category = (String) entry.getPropertyValue(JposEntry.DEVICE_CATEGORY_PROP_NAME);
		try {
			Class<?> type = Class.forName("jpos.services." + category + "Service115");
			return (JposServiceInstance) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
					new Service(logicalName, !"Keylock".equals(category)));
		} catch (ClassNotFoundException e) {
			throw new JposException(JPOS_E_NOSERVICE, "No service interface for category " + category, e);
		}
	}

	private static class Service implements InvocationHandler {
		private final String logicalName;
		private final boolean exclusive;
		private boolean enabled;
		private String checkHealthText = "";

		Service(String logicalName, boolean exclusive) {
			this.logicalName = logicalName;
			this.exclusive = exclusive;
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
			if (method.getDeclaringClass() == Object.class)
				return method.invoke(this, args);
			String name = method.getName();
			if (name.equals("open") || name.equals("deleteInstance")) {
				return null;
			} else if (name.equals("getDeviceServiceVersion")) {
				return 1015000;
			} else if (name.equals("claim")) {
				claim((Integer) args[0]);
				return null;
			} else if (name.equals("release") || name.equals("close")) {
				release();
				return null;
			} else if (name.equals("setDeviceEnabled")) {
				if (exclusive && claims.get(logicalName) != this)
					throw new JposException(JPOS_E_NOTCLAIMED, logicalName + " is not claimed");
				enabled = (Boolean) args[0];
				return null;
			} else if (name.equals("getDeviceEnabled")) {
				return enabled;
			} else if (name.equals("checkHealth")) {
				checkHealth((Integer) args[0]);
				return null;
			} else if (name.equals("getCheckHealthText")) {
				return checkHealthText;
			}
			throw new JposException(JPOS_E_ILLEGAL, name + " is not supported by the stand-in service");
		}

		private void claim(int timeout) throws JposException {
			synchronized (claims) {
				long end = System.currentTimeMillis() + timeout;
				while (claims.containsKey(logicalName) && claims.get(logicalName) != this) {
					long left = end - System.currentTimeMillis();
					if (left <= 0)
						throw new JposException(JPOS_E_TIMEOUT, logicalName + " is claimed by another control");
					try {
						claims.wait(left);
					} catch (InterruptedException e) {
						throw new JposException(JPOS_E_FAILURE, "Claim interrupted", e);
					}
				}
				claims.put(logicalName, this);
			}
		}

		private void release() {
			synchronized (claims) {
				enabled = false;
				if (claims.get(logicalName) == this) {
					claims.remove(logicalName);
					claims.notifyAll();
				}
			}
		}

		private void checkHealth(int level) throws JposException {
			if (!enabled)
				throw new JposException(JPOS_E_DISABLED, logicalName + " is not enabled");
			if (level == JPOS_CH_INTERNAL)
				checkHealthText = "Internal HCheck: Successful";
			else if (level == JPOS_CH_EXTERNAL)
				checkHealthText = "External HCheck: Successful";
			else if (level == JPOS_CH_INTERACTIVE)
				checkHealthText = "Interactive HCheck: Complete";
			else
				throw new JposException(JPOS_E_ILLEGAL, "Unknown health check level " + level);
		}
	}
}
