package com.cyvotia.app203950;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.cyvotia.app203950.activity.SplashActivity;
import com.cyvotia.app203950.settings.AppConfig;
import com.cyvotia.app203950.settings.AppProperties;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StubServer;

/**
 * Runs the app as its host would: the stub server of stubs/ on the port config.json names, serving a copy of
 * stubs/data that a test may change, and the activities the app itself starts.
 */
@RunWith(AppTestSupport.Runner.class)
public abstract class AppTestSupport {
	/** Leaves org.apache.http to httpclient 4.5, as the app ships it, instead of android-all's old copies. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("org.apache.http.").build();
		}
	}

	private static final Timer watchdog = new Timer("hang report", true);

	protected File data;
	protected StubServer server;
	private final Map<String, String> changedSettings = new HashMap<>();
	private TimerTask hangReport;

	@Before
	public void startServer() throws IOException {
		// A test still running after five minutes is stuck: its threads go to the log before surefire ends the run.
		hangReport = new TimerTask() {
			@Override
			public void run() {
				Thread.getAllStackTraces().forEach((thread, stack) -> {
					System.out.println("\"" + thread.getName() + "\" " + thread.getState());
					for (StackTraceElement frame : stack) {
						System.out.println("\tat " + frame);
					}
				});
			}
		};
		watchdog.schedule(hangReport, 300000);
		data = Files.createTempDirectory("stub-data").toFile();
		try (Stream<Path> files = Files.walk(new File("stubs/data").toPath())) {
			for (Path from : (Iterable<Path>) files::iterator) {
				Path to = data.toPath().resolve(new File("stubs/data").toPath().relativize(from));
				if (!Files.isDirectory(to)) {
					Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		server = new StubServer(8089, data, new File(data, "messages"));
		server.start();
	}

	@After
	public void stopApp() throws IOException, ReflectiveOperationException {
		// The test's background work ends before the modules stop, so none of it runs on into the next test.
		waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
		// As MainActivity.onDestroy does: the database module keeps out of SystemManager's stop.
		SystemManager.getInstance().getPhone().stop(RuntimeEnvironment.getApplication());
		SystemManager.getInstance().stop(RuntimeEnvironment.getApplication());
		server.stop();
		for (Map.Entry<String, String> entry : changedSettings.entrySet()) {
			settings().setProperty(entry.getKey(), entry.getValue());
		}
		hangReport.cancel();
	}

	/** Changes an app.conf setting in the loaded AppProperties (it has no setter) until the test ends. */
	protected void setting(String key, String value) throws Exception {
		changedSettings.putIfAbsent(key, settings().getProperty(key));
		settings().setProperty(key, value);
	}

	private static Properties settings() throws ReflectiveOperationException {
		Field field = AppProperties.class.getDeclaredField("properties");
		field.setAccessible(true);
		return (Properties) field.get(AppProperties.getInstance());
	}

	/** Sets a config value through AppConfig's own setter (protected: ConfigLoader fills it). */
	public static void configure(String setter, Class<?> type, Object value) throws Exception {
		Method method = AppConfig.class.getDeclaredMethod(setter, type);
		method.setAccessible(true);
		method.invoke(SystemManager.getInstance().getConfig().getConfig(), value);
	}

	/** Starts the launcher activity and follows what it opens; returns that screen. */
	protected Activity launch() {
		return follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
	}

	/** Builds the activity that the given one started last, from the intent the app sent. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Activity from) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		try {
			Class<T> type = (Class<T>) Class.forName(next[0].getComponent().getClassName());
			return Robolectric.buildActivity(type, next[0]).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds, while background work goes on. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
