/*
 * Exercises FileUtils on a fresh temporary folder for each test. One test runs a full create,
 * write, read, copy, rename and delete cycle. One checks the answers on missing files and folders.
 * Others cover a mixed-case parent folder, the name and path helpers, and reading images out of a
 * zip. Each step of the cycle depends on files the earlier steps left, so its assertions must stay
 * in this order.
 */
package com.valdezo.akframe.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Before;
import org.junit.Test;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * File and folder helpers on files they make themselves.
 */
public class FileUtilsTest {

	private String dir;

	@Before
	public void makeDir() throws Exception {
		// Made before every test, so each starts from an empty folder; the cycle test deletes it
		// at its end.
		dir = Files.createTempDirectory("akffiles").toFile().getPath();
	}

	@Test
	public void createWriteReadCopyAndDelete() throws Exception {
		FileUtils.createFileDir(dir, "sub");
		assertTrue(FileUtils.checkDirExists(dir + "/sub"));
		assertTrue(FileUtils.hasSubDir(dir));
		FileUtils.createFile(dir, "empty.txt", 0);
		assertTrue(FileUtils.isEmptyFile(dir, "empty.txt"));
		byte[] data = "0123456789".getBytes("UTF-8");
		FileUtils.writeBinFile(dir, "data.bin", data);
		// The second write passes false, and the next read still returns the first ten bytes, so
		// this write is expected to leave data.bin unchanged.
		FileUtils.writeBinFile(dir, "data.bin", new byte[] { 1 }, false);
		assertArrayEquals(data, FileUtils.readFile(dir + File.separator, "data.bin"));
		// Checks that readFile closed its stream; isOpen looks for the file among this process's
		// open descriptors.
		assertFalse(isOpen(new File(dir, "data.bin")));
		assertFalse(FileUtils.isEmptyFile(dir + File.separator + "data.bin"));
		assertEquals(10, FileUtils.getFileLength("data.bin", dir));
		// Reading the ten bytes from offset 3 leaves the last seven, "3456789"; the stream from
		// offset 5 yields '5' first.
		assertArrayEquals("3456789".getBytes("UTF-8"), FileUtils.getFielFromDir("data.bin", dir, 3));
		assertEquals('5', FileUtils.getBISFromFile("data.bin", dir, 5).read());
		assertTrue(FileUtils.copyFile(dir, dir + "/sub", "data.bin"));
		assertTrue(FileUtils.copyFileFromDirToDir(dir, dir + "/copy"));
		// Two entries are expected in copy after copying dir, which holds sub, empty.txt and
		// data.bin at this point.
		assertEquals(2, FileUtils.getFileListInDir(dir + "/copy").length);
		assertTrue(FileUtils.renameFile(dir + "/sub", "data.bin", "moved.bin"));
		assertEquals(10, FileUtils.getFileLength("moved.bin", dir + "/sub"));
		FileUtils.deleteFile(dir + "/copy/empty.txt");
		// Once empty.txt is gone, removing data.bin is expected to leave copy in place, since the
		// next line lists it with length 0.
		FileUtils.deleteFilesOrNullDir(dir + "/copy", "data.bin");
		assertEquals(0, FileUtils.getFileListInDir(dir + "/copy").length);
		// sub is removed through its File form first; then the String form removes dir itself,
		// which the last line checks is gone.
		assertTrue(FileUtils.deleteAllFiles(new File(dir, "sub")));
		assertTrue(FileUtils.deleteAllFiles(dir));
		assertFalse(new File(dir).exists());
	}

	/** Whether this process holds the file open (Linux /proc). */
	private static boolean isOpen(File file) throws Exception {
		// Canonical paths are compared because each /proc/self/fd entry is a symbolic link to the
		// real path of an open file.
		Path path = file.getCanonicalFile().toPath();
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				if (path.equals(Files.readSymbolicLink(fd.toPath()))) {
					return true;
				}
			} catch (IOException e) {
				// closed meanwhile
			}
		}
		return false;
	}

	@Test
	public void missingFilesAndFolders() throws Exception {
		String missing = dir + "/missing";
		// Missing paths give false, null or zero rather than an exception; only readFile, at the
		// end, must throw FileNotFoundException.
		assertFalse(FileUtils.deleteAllFiles(missing));
		assertFalse(FileUtils.deleteAllFiles(new File(missing)));
		assertFalse(FileUtils.checkDirExists(missing));
		assertFalse(FileUtils.hasSubDir(missing));
		assertNull(FileUtils.getFileListInDir(missing));
		assertNull(FileUtils.getFielFromDir("none.bin", dir, 0));
		assertNull(FileUtils.getBISFromFile("none.bin", dir, 0));
		assertEquals(0, FileUtils.getFileLength("none.bin", dir));
		new File(dir, "to").mkdir();
		assertFalse(FileUtils.copyFile(dir, dir + "/to", "none.bin"));
		assertFalse(FileUtils.copyFileFromDirToDir(missing, dir + "/to"));
		assertFalse(FileUtils.renameFile(dir, "none.bin", "other.bin"));
		try {
			// Here dir has no trailing separator and the name carries the leading slash, the
			// reverse of the call in the cycle test.
			FileUtils.readFile(dir, "/none.bin");
			fail();
		} catch (FileNotFoundException e) {
			// as documented: the read fails on a missing file
		}
	}

	@Test
	public void folderUnderAMixedCaseParent() throws Exception {
		new File(dir, "Upload").mkdir();
		// The folder is expected under the existing parent exactly as named, with the parent's
		// mixed case kept.
		FileUtils.createFileDir(dir + "/Upload", "x", 1);
		assertTrue(new File(dir + "/Upload/x").isDirectory());
	}

	@Test
	public void namesPathsAndZippedImages() throws Exception {
		// With 4 as the length, the name is expected to be one to four digits plus the original
		// extension, or digits alone when there is none.
		String name = FileUtils.getRandomFileName("photo.jpg", 4);
		assertTrue(name, name.matches("\\d{1,4}\\.jpg"));
		assertTrue(FileUtils.getRandomFileName("README", 4).matches("\\d{1,4}"));
		// The prefix up to the double underscore is dropped: "123__photo.jpg" becomes "photo.jpg".
		assertEquals("photo.jpg", FileUtils.getRealFile("123__photo.jpg"));
		assertEquals("/base/sub/", FileUtils.comineDir("/base/", "sub", "/def"));
		// An absolute name wins over the base, and a blank name falls back to the default.
		assertEquals("/abs", FileUtils.combineFile("/base/", "/abs", "/def"));
		assertEquals("/def", FileUtils.combineFile("/base/", " ", "/def"));
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(zipped);
		zip.putNextEntry(new ZipEntry("a.png"));
		zip.write(new byte[] { 7, 8 });
		zip.closeEntry();
		zip.close();
		// For the single entry, the list holds one HashMap from its name to its bytes.
		List<Object> images = FileUtils.unzipImage(zipped.toByteArray());
		assertEquals(1, images.size());
		assertArrayEquals(new byte[] { 7, 8 }, (byte[]) ((HashMap<?, ?>) images.get(0)).get("a.png"));
	}
}
