/*
 * Runs the audio book download service against a StubServer that is started once for the class.
 * Download rows are written through DownLoadList_Dao after the content provider has been set up.
 * Each test saves rows in state 3 and starts the service with the book's refresh intent. It then
 * polls the DAO until the target row reaches state 1 and checks the file length and the stored
 * current_size.
 */
package com.norsavik.android.sfreader.play;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.norsavik.android.sfreader.SurfingReaderProvider;

import java.io.File;

import logic.bean.DlListBean;
import logic.dao.external.DownLoadList_Dao;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** A queued chapter is downloaded from the stand-in server, resuming after the bytes already on disk. */
@RunWith(RobolectricTestRunner.class)
public class AudioBookDownLoadServiceTest {
	/**
	 * Base URL of the StubServer, built once in startServer and shared by both tests.
	 */
	private static String server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = "http://127.0.0.1:" + StubServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		StubServer.stop();
	}

	@Test
	public void downloadsTheQueuedChapterToItsFile() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActionConstant.phone_number = "13800000001";
		Robolectric.setupContentProvider(SurfingReaderProvider.class, "com.norsavik.android.sfreader10000492.PROVIDER_READER");
		DownLoadList_Dao dao = new DownLoadList_Dao(app);
		DlListBean bean = new DlListBean();
		bean.book_id = "3001";
		bean.chapter_id = "300101";
		bean.chapter_name = "小熊的灯笼";
		bean.dl_url = server + "/files/audio/3001/300101.wav";
		// The path comes from the service's own helper, so the service writes to the same file the
		// test checks later.
		bean.file_path = AudioBookDownLoadService.getAudioFilePath(app, "3001", "300101");
		bean.total_size = 24044;
		// current_size 1000 together with a 1000-byte file on disk describes a partly downloaded
		// chapter. To reach total_size 24044, the service must fetch the remaining 23044 bytes.
		bean.current_size = 1000;
		bean.state = 3;
		dao.saveDownload(bean);
		File file = new File(bean.file_path);
		file.getParentFile().mkdirs();
		new java.io.RandomAccessFile(file, "rw").setLength(1000);
		// The id is read back after saving, because the bean was built without one.
		int id = dao.getDownLoadBean("3001", "300101").dl_id;

		// Delivers the refresh intent once, with flags 0 and start id 1.
		Robolectric.buildService(AudioBookDownLoadService.class, AudioBookDownLoadService.getRefreshBookAction(app, "3001")).create()
				.startCommand(0, 1);
		// Waits at most 100 × 50 ms, about 5 seconds. This loop only sleeps and does not idle the
		// main looper.
		for (int i = 0; i < 100 && dao.getDownLoad(id).state != 1; i++) {
			Thread.sleep(50);
		}
		assertEquals(1, dao.getDownLoad(id).state);
		assertEquals(24044, file.length());
		// The finished row and the file must both report the full 24044 bytes.
		assertEquals(24044, dao.getDownLoad(id).current_size);
	}

	@Test
	public void startsTheNextChapterAfterOneAlreadyComplete() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActionConstant.phone_number = "13800000001";
		Robolectric.setupContentProvider(SurfingReaderProvider.class, "com.norsavik.android.sfreader10000492.PROVIDER_READER");
		DownLoadList_Dao dao = new DownLoadList_Dao(app);
		for (String chapter : new String[] { "300101", "300102" }) {
			DlListBean bean = new DlListBean();
			bean.book_id = "3001";
			bean.chapter_id = chapter;
			bean.chapter_name = chapter;
			bean.dl_url = server + "/files/audio/3001/" + chapter + ".wav";
			bean.file_path = AudioBookDownLoadService.getAudioFilePath(app, "3001", chapter);
			bean.total_size = 24044;
			// The first chapter is saved as fully downloaded, 24044 of 24044, with no file
			// written. The second starts at 0, and both are in state 3.
			bean.current_size = "300101".equals(chapter) ? 24044 : 0;
			bean.state = 3;
			dao.saveDownload(bean);
		}
		int first = dao.getDownLoadBean("3001", "300101").dl_id;
		int second = dao.getDownLoadBean("3001", "300102").dl_id;

		Robolectric.buildService(AudioBookDownLoadService.class, AudioBookDownLoadService.getRefreshBookAction(app, "3001")).create()
				.startCommand(0, 1);
		for (int i = 0; i < 100 && dao.getDownLoad(second).state != 1; i++) {
			Thread.sleep(50);
			// Unlike the first test, this loop also idles the main looper, so any work the service
			// posts to the main thread between chapters can run.
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		// The already complete first chapter ends in state 1, and the second is fetched in full.
		assertEquals(1, dao.getDownLoad(first).state);
		assertEquals(1, dao.getDownLoad(second).state);
		assertEquals(24044, dao.getDownLoad(second).current_size);
	}
}
