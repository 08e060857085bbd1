import static org.junit.Assert.*;

import com.lannevel.imagemark.dao.BasicDao;
import com.lannevel.imagemark.image.gridFS;
import com.mongodb.Mongo;
import com.mongodb.gridfs.GridFS;
import com.mongodb.gridfs.GridFSDBFile;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.util.ReflectionTestUtils;

public class GridFSTest extends StandInTest {

	/**
	 * Static so one gridFS is built and shared by all tests; its stores are emptied before each
	 * one.
	 */
	private static gridFS images;
	private BufferedImage picture = new BufferedImage(100, 80, BufferedImage.TYPE_INT_RGB);

	@Before
	public void emptyImageDatabases() throws Exception {
		// The original and thumb databases are dropped so names stored by an earlier test cannot
		// be found.
		Mongo mongo = BasicDao.mHelper.getCollection("member").getDB().getMongo();
		mongo.getDB("original").dropDatabase();
		mongo.getDB("thumb").dropDatabase();
		if (images == null) {
			images = new gridFS();
		}
	}

	private static BufferedImage read(GridFSDBFile file) throws Exception {
		return ImageIO.read(file.getInputStream());
	}

	@Test
	public void savesTheCroppedRegion() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(picture, "png", png);
		// Crop of 40x30 starting at (10,10) inside the 100x80 picture.
		images.saveImage(new MockMultipartFile("image", png.toByteArray()), "room", 10, 10, 40, 30);

		GridFSDBFile stored = images.getByFileName("room");
		BufferedImage crop = read(stored);
		assertEquals(40, crop.getWidth());
		assertEquals(30, crop.getHeight());
		// Lookup by name and by file name reach the same stored file.
		assertEquals(stored.getId(), images.getByName("room").getId());
		assertEquals("room", images.getById(stored.getId()).getFilename());
		assertNull(images.getByFileName("hall"));
	}

	@Test
	public void refusesAnEmptyOrTooLargePicture() {
		StringWriter log = new StringWriter();
		Logger.getLogger(gridFS.class).addAppender(new WriterAppender(new SimpleLayout(), log));
		images.saveImage(null, "empty", 0, 0, 1, 1);
		// A null file, an oversized one and bytes ImageIO cannot decode are each logged and stored
		// under no name.
		images.saveImage(new MockMultipartFile("image", new byte[10000001]), "large", 0, 0, 1, 1);
		images.saveImage(new MockMultipartFile("image", new byte[] { 1, 2, 3 }), "broken", 0, 0, 1, 1);
		assertTrue(log.toString().contains("the picture is empty"));
		assertTrue(log.toString().contains("the picture is too large"));
		assertTrue(log.toString().contains("the picture cannot be read"));
		assertNull(images.getByFileName("empty"));
		assertNull(images.getByFileName("large"));
		assertNull(images.getByFileName("broken"));
	}

	@Test
	public void savesAFileOnceUnderItsName() throws Exception {
		File file = File.createTempFile("image", ".bin");
		file.deleteOnExit();
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		images.saveImage(file, "raw");
		Files.write(file.toPath(), new byte[] { 4, 5 });
		// A second save under an existing name keeps the first content: length stays 3 and only
		// one file exists.
		images.saveImage(file, "raw");
		assertEquals(3, images.getByName("raw").getLength());
		// A file that does not exist stores nothing and throws nothing out.
		images.saveImage(new File(file.getPath() + ".missing"), "missing");
		assertNull(images.getByName("missing"));
		assertEquals(1, ((GridFS) ReflectionTestUtils.getField(images, "originalFS")).find("raw").size());
	}

	@Test
	public void keepsThumbsApart() throws Exception {
		// Saved to the thumb store only, so the original lookup does not see it.
		images.save((GridFS) ReflectionTestUtils.getField(images, "thumbFs"), picture, "small", "thumb");
		assertEquals(100, read(images.getByFileNameThumb("small")).getWidth());
		assertNull(images.getByFileName("small"));
		assertNull(images.getByFileNameThumb("room"));
	}

	@Test
	public void resizesAndCrops() {
		BufferedImage sized = images.resizeBufferedImage(picture, 50, 40);
		assertEquals(50, sized.getWidth());
		assertEquals(40, sized.getHeight());
		// Scale 0.25 of 100x80 gives 25x20.
		assertEquals(25, images.resizeBufferedImage(picture, 0.25f).getWidth());
		assertEquals(20, images.resizeBufferedImage(picture, 0.25f).getHeight());
		BufferedImage crop = images.cropBufferedImage(picture, 5, 5, 30, 20);
		assertEquals(30, crop.getWidth());
		assertEquals(20, crop.getHeight());
	}
}
