package com.lannonex.jmstools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The shared pool. Its shutdown is final, so it runs last (name order) in a JVM of its own.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AsyncTaskManagerTest {

	@Test
	public void addTaskHandsBackTheCallableResult() throws Exception {
		assertEquals(Integer.valueOf(42), AsyncTaskManager.getInstance().addTask(() -> 42).get(5, TimeUnit.SECONDS));
	}

	@Test
	public void shutdownRunsQueuedTasksAndRejectsLaterOnes() throws Exception {
		AsyncTaskManager pool = AsyncTaskManager.getInstance();
		// More tasks than the 8 threads, so some are still queued at shutdown.
		CountDownLatch ran = new CountDownLatch(12);
		for (int i = 0; i < 12; i++)
			pool.addTask(() -> {
				Thread.sleep(200);
				ran.countDown();
				return 0;
			});
		pool.shutdown();
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		assertThrows(RejectedExecutionException.class, () -> pool.addTask(() -> 0));
	}
}
