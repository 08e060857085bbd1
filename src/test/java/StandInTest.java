import com.lannevel.imagemark.dao.BasicDao;

import org.junit.Before;
import org.junit.BeforeClass;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/*
 * The tests' base: the MongoDB stand-in and the application context, once per JVM; an empty database for each test.
 */
public abstract class StandInTest {

	protected static ClassPathXmlApplicationContext context;

	@BeforeClass
	public static void startStandIn() {
		MongoStandIn.start();
		if (context == null) {
			context = new ClassPathXmlApplicationContext("applicationContext.xml");
		}
	}

	@Before
	public void emptyDatabase() {
		BasicDao.mHelper.getCollection("member").getDB().dropDatabase();
	}
}
