/*
 * Stand-in for the MongoDB server, which can't be installed here: mongo-java-server's
 * in-memory backend, listening on 127.0.0.1:27017. Its data lives only as long as the JVM.
 */
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoStandIn {

	private static MongoServer server;

	// 测试用: 每个JVM只启动一次
	public static synchronized void start() {
		if (server == null) {
			server = new MongoServer(new MemoryBackend());
			server.bind("127.0.0.1", 27017);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("MongoDB stand-in listening on 127.0.0.1:27017");
		Thread.currentThread().join();
	}
}
