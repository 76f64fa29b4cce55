/*
 * Tests the downloader chain of a primary downloader and a UrlDownloader fallback, joined in a
 * FallbackDownloader, against the local test server. chain starts the app config, gives both
 * members the same size cap and calls init before any download. answering builds a primary whose
 * open returns a fixed status and stream, so a test controls exactly what the fallback takes over.
 * Results are checked through the returned status, the bytes in out and the server's hit count per
 * path.
 */
package com.cyvotia.app203950.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app203950.AppTestSupport;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.callback.TextListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DownloaderTest extends AppTestSupport {
	private static final String PHOTO = "http://localhost:8089/images/photo1.png";
	private final Context context = RuntimeEnvironment.getApplication();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	/** As the image module joins them: the primary first, java.net.URL as the fallback, both under one cap. */
	private Downloader chain(BaseDownloader primary, long maxSize) throws Exception {
		SystemManager.getInstance().getConfig().start(context);
		UrlDownloader secondary = new UrlDownloader(context);
		// Both members get the same cap, so the fallback cannot fetch a body the primary refused
		// for size.
		primary.setMaxSize(maxSize);
		secondary.setMaxSize(maxSize);
		Downloader downloader = new FallbackDownloader(primary, secondary);
		downloader.init(context);
		return downloader;
	}

	/** A primary downloader whose open answers the given status and stream. */
	private BaseDownloader answering(int status, InputStream stream) {
		return new BaseDownloader(context) {
			public DownloadResult open(String url, TextListener callback) {
				DownloadResult result = new DownloadResult();
				result.status = status;
				result.stream = stream;
				return result;
			}
			// init and release do nothing, because this primary's open needs no setup.
			public void init(Context context) {}
			public void release(Context context) {}
		};
	}

	@Test
	public void bodiesOverTheSizeCapAreRefusedWithoutFallback() throws Exception {
		// With a 100-byte cap the photo is refused. One server hit shows the fallback never ran,
		// and out stays empty.
		assertEquals(268439568, chain(new HttpDownloader(context), 100).download(PHOTO, out, null));
		assertEquals(1, server.hits("/images/photo1.png"));
		assertEquals(0, out.size());
		// without a declared length the bytes read are counted
		UrlDownloader counting = new UrlDownloader(context);
		counting.setMaxSize(100);
		assertEquals(268439568, counting.download(PHOTO, out, null));
		// Counting may write up to the cap before the download stops.
		assertTrue(out.size() <= 100);
	}

	@Test
	public void failuresFallBackToTheSecondDownloader() throws Exception {
		// A missing image ends in failure after both downloaders asked for it, hence two hits.
		assertEquals(268435457, chain(new HttpDownloader(context), 5242880).download("http://localhost:8089/images/none.png", out, null));
		assertEquals(2, server.hits("/images/none.png"));

		// The primary answers with a status and no stream, and UrlDownloader then fetches the
		// whole of photo1.png into out.
		assertEquals(16777217, chain(answering(268435473, null), 5242880).download(PHOTO, out, null));
		assertArrayEquals(Files.readAllBytes(new File(data, "images/photo1.png").toPath()), out.toByteArray());
	}

	@Test
	public void aBodyThePrimaryBreaksOffIsFetchedWholeByTheSecondary() throws Exception {
		// ten bytes, then the read times out
		InputStream timedOut = new InputStream() {
			int left = 10;
			public int read() throws IOException {
				if (left-- > 0) return 'x';
				throw new SocketTimeoutException("Read timed out");
			}
		};
		// out ends up holding exactly the file, with none of the ten "x" bytes in front of it.
		assertEquals(16777217, chain(answering(16777217, timedOut), 5242880).download(PHOTO, out, null));
		assertArrayEquals(Files.readAllBytes(new File(data, "images/photo1.png").toPath()), out.toByteArray());
	}

	@Test
	public void aServerThatNeverAnswersEndsInAFailureAfterTheReadTimeout() throws Exception {
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// The download runs on its own thread through a FutureTask, so the 40-second get
			// bounds the test even if the download never returns.
			FutureTask<Integer> download = new FutureTask<>(() -> new UrlDownloader(context)
					.download("http://localhost:" + silent.getLocalPort() + "/feed.xml", out, null));
			new Thread(download).start();
			// the connection is taken into the backlog and never answered; the read gives up after 20 s
			assertEquals(Integer.valueOf(268435473), download.get(40, TimeUnit.SECONDS));
		}
	}
}
