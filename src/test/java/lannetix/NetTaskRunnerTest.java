/*
 * Checks that NetTaskRunner reports each task to its listener in order and goes on after a
 * failure.
 */
package lannetix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NetTaskRunnerTest {

	static final class Task implements NetTask {
		private boolean fails;

		Task(boolean fails) {
			this.fails = fails;
		}

		public void prepare() { }

		public void execute() throws Exception {
			if(fails) throw new Exception("refused");
		}

		/**
		 * Always true, so only execute decides whether a task fails.
		 */
		public boolean isSent() {
			return true;
		}
	}

	@Test
	public void reportsSentStepsAndFailure() throws Exception {
		final StringBuffer events = new StringBuffer();
		NetTaskRunner runner = new NetTaskRunner(new NetListener() {
			public void onSent(boolean status) {
				events.append("sent " + status + ", ");
			}
			public void onReceived(byte[] data) { }
			public void onFailure() {
				events.append("failure, ");
			}
		});
		runner.enqueue(new Task(false));
		runner.enqueue(new Task(true));
		runner.enqueue(new Task(false));	// a failure does not stop the runner
		// Waits up to 5 seconds for 64 characters: five "sent true, " of 11 each and one "failure,
		// " of 9.
		for(int i = 0; i < 50 && events.length() < 64; i++) Thread.sleep(100);
		assertEquals("sent true, sent true, sent true, failure, sent true, sent true, ", events.toString());
	}
}
