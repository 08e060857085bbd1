package com.lannevel.imagemark.image;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.MongoException;
import com.mongodb.gridfs.GridFS;
import com.mongodb.gridfs.GridFSDBFile;
import com.mongodb.gridfs.GridFSInputFile;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;

import javax.imageio.ImageIO;

import net.coobird.thumbnailator.Thumbnails;

import org.apache.log4j.Logger;
import org.imgscalr.Scalr;
import org.springframework.web.multipart.MultipartFile;

/**
 * Wraps two GridFS stores on one MongoClient: cropped images are saved to the database named by
 * dbName, and thumbnails are read from the "thumb" database.
 */
public class gridFS {

	MongoClient mClient;

	DB db;
	DB thumbDb;

	DBCollection collection;
	DBCollection thumbCollection;
	GridFS originalFS;
	GridFS thumbFs;



	/**
	 * The host can be overridden with the mongodb.host system property; the port defaults to
	 * 27017.
	 */
	String mongoDBHost = System.getProperty("mongodb.host", "192.168.1.127");
	int mongoDBPort = 27017;

	String dbName = "original";
	String thumbName = "thumb";
	String collectionName = "fs";

	private static Logger logger = Logger.getLogger(gridFS.class);

	// 传入页面的file,组合成bufferedImage

	public void saveImage(MultipartFile image, String fileName, int x, int y,
			int width, int height) {

		// Crops the upload to the region at (x, y) of width by height and stores it in the
		// original store under fileName; null, oversized or unreadable uploads are only logged.
		if (image != null) {
			// Uploads above 10,000,000 bytes are rejected before any decoding.
			if (image.getSize() > 10000000L) {
				logger.info("the picture is too large");
				return;
			} else {
				BufferedImage bufferedImage = null;

				try {
					bufferedImage = ImageIO.read(image.getInputStream());
				} catch (IOException e) {
					e.printStackTrace();
				}
				// ImageIO.read returns null when no installed reader recognises the format, and
				// bufferedImage also stays null after an IOException, so both cases end here.
				if (bufferedImage == null) {
					logger.info("the picture cannot be read");
					return;
				}

				BufferedImage cropImage = cropBufferedImage(bufferedImage, x, y,
						width, height);

				// 保存裁剪后的图片
				save(originalFS, cropImage, fileName, "original");

			}
		} else {
			logger.info("the picture is empty");

		}

	}

	/**
	 * 将一个BufferedImage调整到指定的宽度和高度
	 * 
	 * @param image
	 *            需要调整的BufferedImage
	 * @param width
	 *            调整到的宽度
	 * @param height
	 *            调整到的高度
	 * @return 返回调整后的BufferedImage
	 */

	public BufferedImage resizeBufferedImage(BufferedImage image, int width,
			int height) {
		// Mode.AUTOMATIC keeps the aspect ratio, so the result matches either width or height, not
		// necessarily both.
		BufferedImage bufferedImage = Scalr.resize(image, Scalr.Method.QUALITY,
				Scalr.Mode.AUTOMATIC, width, height, Scalr.OP_ANTIALIAS);
		return bufferedImage;
	}

	/**
	 * Returns null if Thumbnailator fails; a scale of 0.5 halves both sides.
	 */
	public BufferedImage resizeBufferedImage(BufferedImage image, float scale) {
		BufferedImage bufferedImage = null;

		try {
			bufferedImage = Thumbnails.of(image).scale(scale).asBufferedImage();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bufferedImage;
	}

	public BufferedImage cropBufferedImage(BufferedImage image, int x, int y,
			int width, int height) {
		BufferedImage bufferedImage = null;

		try {
			// scale(1.0) keeps the cropped region at its own size, since Thumbnailator needs a
			// size or scale before it produces output; returns null on IOException.
			bufferedImage = Thumbnails.of(image).sourceRegion(x, y, width,
					height).scale(1.0).asBufferedImage();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bufferedImage;
	}

	// 根据flag选择分块大小，保存到指定的GridFS

	public void save(GridFS fs, BufferedImage image, String name, String flag) {

		// Encodes as JPEG in memory; a write failure is only printed and the file is still saved.
		ByteArrayOutputStream os = new ByteArrayOutputStream();

		try {
			ImageIO.write(image, "jpeg", os);
		} catch (IOException e) {
			e.printStackTrace();
		}

		InputStream in = new ByteArrayInputStream(os.toByteArray());
		GridFSInputFile gridFSInputFile = fs.createFile(in);

		// Originals use 16 KiB chunks and anything else 4 KiB, so a 40,000-byte image takes 3
		// chunks as an original and 10 otherwise.
		if (flag.equals("original")) {

			gridFSInputFile.setChunkSize(16384L);

		} else {

			gridFSInputFile.setChunkSize(4096L);
		}

		gridFSInputFile.setFilename(name);
		gridFSInputFile.setContentType("png");

		gridFSInputFile.save();
	}

	/**
	 * Searches only the original store; returns null when nothing matches.
	 */
	public GridFSDBFile getById(Object id) {
		DBObject query = new BasicDBObject("_id", id);
		GridFSDBFile gridFSDBFile = originalFS.findOne(query);
		return gridFSDBFile;
	}

	public GridFSDBFile getByFileName(String fileName) {

		DBObject query = new BasicDBObject("filename", fileName);
		GridFSDBFile gridFSDBFile = originalFS.findOne(query);
		return gridFSDBFile;

	}

	/**
	 * Same lookup as getByFileName, against the thumbnail database.
	 */
	public GridFSDBFile getByFileNameThumb(String filename) {
		DBObject query = new BasicDBObject("filename", filename);
		GridFSDBFile gridFSDBFile = thumbFs.findOne(query);
		return gridFSDBFile;

	}

	public gridFS() throws UnknownHostException, MongoException,
			NoSuchAlgorithmException {
		_init();
	}

	public gridFS(String mongoDBHost, int mongoDBPort, String dbName, String collectionName)
			throws UnknownHostException, MongoException,
			NoSuchAlgorithmException {
		this.mongoDBHost = mongoDBHost;
		this.mongoDBPort = mongoDBPort;
		this.dbName = dbName;

		_init();
	}

	/**
	 * Opens the client and both GridFS stores with the default bucket; every lookup and save
	 * depends on these fields, so each constructor must call this.
	 */
	private void _init() throws UnknownHostException, MongoException,
			NoSuchAlgorithmException {

		mClient = new MongoClient(mongoDBHost, mongoDBPort);

		db = mClient.getDB(dbName);
		thumbDb = mClient.getDB(thumbName);

		collection = db.getCollection(collectionName);
		thumbCollection = thumbDb.getCollection(collectionName);

		originalFS = new GridFS(db);
		thumbFs = new GridFS(thumbDb);
	}

	public void saveImage(File file, String name) {

		InputStream inputStream = null;

		try {
			inputStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		// A file already stored under this name causes an early return, so the first upload under
		// a name is kept.
		GridFSDBFile gridFSDBFile = getByFileName(name);

		if (gridFSDBFile != null) {

			return;
		}
		GridFSInputFile gridFSInputFile = originalFS.createFile(inputStream);
		gridFSInputFile.setFilename(name);
		gridFSInputFile.save();

	}

	public GridFSDBFile getByName(String name) {
		DBObject query = new BasicDBObject("filename", name);
		GridFSDBFile gridFSDBFile = originalFS.findOne(query);
		return gridFSDBFile;
	}

}
