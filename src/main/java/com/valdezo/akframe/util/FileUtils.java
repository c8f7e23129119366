/*
 * Static helpers over java.io.File that create, delete, copy, rename and inspect files and
 * directories, read and write byte content, build paths and unpack zip data held in memory. Most
 * methods that take a directory and a name join them with File.separator, adding it only when the
 * directory lacks one, and then work on the resulting File. Many failures are logged through the
 * shared log4j logger and returned as false, null or zero. Others propagate IOException to the
 * caller. createFileDir depends on deleteAllFiles(File) when it must rebuild a directory,
 * getFielFromDir hands its path to getBytesFromFile, and the class holds no state besides the
 * logger.
 */
package com.valdezo.akframe.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Logger;

/**
 * 类描述：文件读取写操作的实现类
 */
public final class FileUtils {

    /**
     * Shared logger that receives the error, warning and info messages written by methods that
     * report failure through a return value.
     */
    private static Logger logger = Logger.getLogger(FileUtils.class);
    
    /**
     * Private constructor, so the class cannot be instantiated from outside and is used only
     * through its static methods.
     */
    private FileUtils() {
        
    }
    
    /**
     * 描述：创建目录
     * 
     * @param filePath 文件路径
     * @param dirName 目录名
     * @return void  
     */   
    public static void createFileDir(String filePath, String dirName) {
        // Delegates with UtilConstants.FILE_OP_TYPE_NO_OVERLAY as the type; the three-argument
        // form clears an existing directory only when the type equals FILE_OP_TYPE_OVERLAY.
        createFileDir(filePath, dirName, UtilConstants.FILE_OP_TYPE_NO_OVERLAY);
    }
    
    /**
     * 描述：创建目录
     * 
     * @param filePath 文件路径
     * @param dirName 目录名
     * @param type 为0时，如果该目录已存在则清空后重建
     * @return void  
     */   
    public static void createFileDir(String filePath, String dirName, int type) {
        String tempFilePath = filePath;                 //目录
        // Without the separator the directory and the name would run together: "/tmp" and "logs"
        // give "/tmp/logs", not "/tmp" followed directly by "logs".
        if (!tempFilePath.endsWith(File.separator)) {		
            tempFilePath += File.separator;
        }

	/* --指定目录设定--------------*/
        File fileDir = new File(tempFilePath + dirName);

	/* --如果该目录不存在，创建目录--------------*/
        if (!fileDir.exists()) {
            // mkdir creates only the last path element, so filePath must already exist; its
            // boolean result is not checked.
            fileDir.mkdir();
        } else {
	/* --如果该目录已存在，覆盖目录--------------*/
            if (type == UtilConstants.FILE_OP_TYPE_OVERLAY) {
                try {
                    // Removes the directory and everything below it; if the final delete fails,
                    // deleteAllFiles throws IOException, which reaches the catch below.
                    deleteAllFiles(fileDir);
                    String msg = "[com.kind.fjcts.common.util.file.FileAccessUtil.createFileDir()]: ";
                    msg += "ole " + dirName + " has been delete.";
		    logger.info(msg);
                } catch (FileNotFoundException e) {
                    String msg = "[com.kind.fjcts.common.util.file.FileAccessUtil.createFileDir()]: ";
                    msg += "this file or Directory " + dirName + " is not exists.";
                    logger.error(msg);
                    logger.error(e);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Recreates the directory after the delete attempt, whatever its outcome.
                fileDir.mkdir();
            }
        }
    }    
   
    /**
     * 描述：创建文件
     * 
     * @param filePath 文件路径
     * @param fileName 文件名
     * @return void  
     */      
    public static void createFiel(String filePath, String fileName) {
            // Passes the no-overlay type, so createFile keeps an existing file as it is.
            createFile(filePath, fileName, UtilConstants.FILE_OP_TYPE_NO_OVERLAY);
    }
    
    /**
     * 描述：创建文件
     * 
     * @param filePath 文件路径
     * @param fileName 文件名
     * @param type 为0时，如果该文件已存在则删除后重建
     * @return void  
     */      
    public static void createFile(String filePath, String fileName, int type) {
        String tempFilePath = filePath;                 //目录
        if (!tempFilePath.endsWith(File.separator)) {
            tempFilePath += File.separator;
        }
        File file = new File(tempFilePath, fileName);
        // With the overlay type an existing file is deleted first, so createNewFile below makes a
        // fresh empty file; otherwise createNewFile leaves an existing file untouched and returns
        // false.
        if (file.exists() && (type == UtilConstants.FILE_OP_TYPE_OVERLAY)) {
            file.delete();
        }
        try {
            // createNewFile throws IOException, for example when the parent directory does not
            // exist; the error is logged at info level and not rethrown.
            file.createNewFile();
        } catch (IOException e) {
            String msg = "[com.kind.fjcts.common.util.file.FileAccessUtil.createFile()]: ";
            msg += "create file is error.";
	    logger.info(msg);
        }
    } 
    
    /**
     * 描述：删除文件
     * 
     * @param filePath 文件路径及文件名
     * @return void  
     */         
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        // The isFile check means a directory is never deleted here, and a missing path does
        // nothing.
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }
    
    /**
     * 描述：删除文件
     * 
     * @param local 文件路径
     * @param fileName 文件名
     * @return void  
     */        
    public static void deleteFilesOrNullDir(String local, String fileName) {
        // The path is built from a parent and a child name; only a regular file is deleted, and a
        // directory, empty or not, is left in place.
        File file = new File(local, fileName);
        if ((file.isFile()) && (file.exists())) {
            file.delete();
        }
    }
    
    /**
     * 描述：删除指定的文件或目录（包括目录中的所有文件）。
     * 
     * @param file 文件或目录
     * @throws IOException 删除文件或目录操作失败
     * @return boolean 删除成功，返回true，文件或目录不存在时返回false
     */              
    public static boolean deleteAllFiles(File file) throws IOException {
    
        File tempFile = file;
        try {
            // A missing path is signalled with FileNotFoundException, which the catch at the end
            // turns into a logged false result.
            if (!(tempFile.exists())) {
                throw new FileNotFoundException();
            }

            // A direct delete is tried first and succeeds for a plain file or an empty directory;
            // the children are removed only when it fails.
            boolean result = tempFile.delete();
            if (!result) {
                // A plain file has no children; its failed delete is reported below.
                File[] subs = tempFile.isDirectory() ? tempFile.listFiles() : new File[0];

                // A child directory is removed by the recursive call, and the delete on the next
                // line removes plain files; each child's result is overwritten, and only the final
                // delete of tempFile decides the outcome.
                for (int i = 0; i < subs.length; i++) {
                    if (subs[i].isDirectory()) {
                        deleteAllFiles(subs[i]);
                    }

                    result = subs[i].delete();
                }

                // This delete of the directory itself succeeds only if every child was removed
                // above.
                result = tempFile.delete();
            }

            // A failed final delete is raised as IOException to the caller, unlike a missing path,
            // which returns false.
            if (!result) {
                throw new IOException();
            }

            return true;
        } catch (FileNotFoundException e) {
            String msg = "[com.kind.fjcts.common.util.file.FileAccessUtil.createFileDir()]: ";
            msg += "this file or Directory is not exists.";
	    logger.error(msg);
	    logger.error(e);
            return false;
        }
    }    
    
    /**
     * 描述：删除指定的文件或目录（包括目录中的所有文件）。
     * 
     * @param filePath 文件或目录路径
     * @return boolean 文件或目录不存在或操作出现异常时返回false，其他情况返回true
     */          
     public static boolean deleteAllFiles(String filePath) throws IOException {

        // Works on path strings and recurses by path; the boolean results of the delete calls are
        // not examined, so true means only that the path existed and no exception was raised.
        try {
            File file = new File(filePath);          //获取其file对象
            if (!file.exists()) {
                throw new FileNotFoundException();
            }

            // A plain file is deleted directly with no walk.
            if (!file.isDirectory()) {              //如果文件不是文件夹
                file.delete();
            } else if (file.isDirectory()) {
                               //如果文件是文件夹
                String[] fileList = file.list();               //声明目录下所有的文件 files[];

                // Children are removed before the directory itself, because File.delete cannot
                // remove a directory that still has entries.
                for (int i = 0; i < fileList.length; i++) {    //遍历目录下所有的文件
                                                                //取得完整路径
                    File delFile = new File(filePath + File.separator + fileList[i]);
                    if (!delFile.isDirectory()) {               //如果是文件，删除 
                        delFile.delete();
                    } else if (delFile.isDirectory()) {         //目录时递归清相关文件夹
                                                    //递规删除目录中的文件
                        deleteAllFiles(filePath + File.separator + fileList[i]);
                    }
                }
                                          //删除文件夹
                file.delete();
            }

            return true;
        } catch (FileNotFoundException e) {
            String msg = "[com.kind.fjcts.common.util.file.FileAccessUtil.createFileDir()]: ";
            msg += "this file or Directory is not exists.";
	    logger.error(msg);
	    logger.error(e);
            return false;
        } catch (Exception e) {
            String msg = "[com.kind.fjcts.common.util.file.FileAccessUtil.createFileDir()]: ";
            msg += "can't not delete file.";
	    logger.error(msg);
	    logger.error(e);
            return false;
        }
    }
    
    /**
     * 描述：判断目录是否存在
     * 
     * @param filePath 目录路径
     * @return boolean 目录存在，返回true，否则返回false
     */                 
    public static boolean checkDirExists(String filePath) {
        File dir = new File(filePath);
        // Returns true only for an existing directory; a regular file at the path and a missing
        // path both give false.
        if (dir.exists()) {
            if (dir.isDirectory()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 描述：获取指定目录下的文件列表
     * 
     * @param filePath 目录路径
     * @return File[] 指定目录下的文件列表
     */               
    public static File[] getFileListInDir(String filePath) {
    
        String tempFilePath = filePath;              //目录
        if (!tempFilePath.endsWith(File.separator)) {
            tempFilePath += File.separator;
        }
	/* --找出指定的Array--------------*/ 
        File file = new File(tempFilePath);
        // listFiles returns null when the path is not a directory or cannot be read, so callers
        // must handle a null array.
        File[] list = file.listFiles();
        return list;
    }  
    
    /**
     * 描述：判断目录中是否有子目录
     * 
     * @param filePath 目录路径
     * @return boolean 有子目录，返回true，否则返回false
     */     
    public static boolean hasSubDir(String filePath) {
    
        // The flag stays false for a non-directory path and for a directory that has only files or
        // no entries; the loop stops at the first subdirectory it finds.
        boolean bHasSubDir = false;
        File dir = new File(filePath);
        	/* --判断是否为目录--------------*/ 
        if (!dir.isDirectory()) {
            bHasSubDir = false;
        } else {
        	/* --找出对应目录下所有目录--------------*/ 
            String[] subs = dir.list();
            	/* --遍历逐个检查--------------*/ 
            for (int i = 0; i < subs.length; i++) {
                File tmp = new File(dir + File.separator + subs[i]);
                        	/* --判断是否目录，目录结束循环--------------*/ 
                if (tmp.isDirectory()) {
                    bHasSubDir = true;
                    break;
                }
            }
        }
        return bHasSubDir;
    }     
    
    /**
     * 描述：拷贝文件
     * 
     * @param filePathOrg 文件的原始路径
     * @param filePathObj 文件的目标路径
     * @param fileName 文件名
     * @throws Exception 操作失败
     * @return boolean 操作成功，返回true，否则返回false
     */        
    public static boolean copyFile(String filePathOrg, String filePathObj, String fileName) throws Exception {
        String tempFilePathOrg = filePathOrg;        // 原目录
        // The name is appended with a separator and the directory is not checked for a trailing
        // one: "/src" and "a.txt" give "/src/a.txt", while "/src/" gives "/src//a.txt".
        tempFilePathOrg += File.separator + fileName;
        File orgFile = new File(tempFilePathOrg);
        return copyFile (orgFile, filePathObj);
    }
    
    /**
     * 描述：拷贝文件
     * 
     * @param file 源文件对象
     * @param filePathObj 文件的目标路径
     * @return boolean 操作成功，返回true，否则返回false
     */          
    public static boolean copyFile(File file, String filePathObj) {
            
	String fileName = file.getName();
        int pos = fileName.lastIndexOf(File.separator);
        if (pos > 0) {
	    fileName = fileName.substring(pos+1, fileName.length());
        }
							//目标文件路径格式化
        String tempFilePathObj = filePathObj + File.separator + fileName;
							// 从源文件copy数据到目标文件
        File objFile = new File(tempFilePathObj);
        
        // An existing target is deleted first; if that delete fails, for example because the
        // target is a non-empty directory, no copy is made and false is returned.
        if (objFile.exists()) {
            if (!objFile.delete()) {
                String msg = "[com.kind.fjcts.common.util.file.FileAccessUtil.createFileDir()]: ";
                msg += "This file or dirctory is not exists.";
	        logger.warn(msg);
                return false;
            }
        }
        
        try {
	    objFile.createNewFile();
            FileInputStream fis = new FileInputStream(file);
            FileOutputStream fos = new FileOutputStream(objFile);

            try {
                // Each write uses exactly the count that was read, so the last chunk is not
                // padded: a 2500-byte file is copied as 1024, 1024 and 452 bytes.
                byte[] buff = new byte[1024];
                int endFlag = fis.read(buff);

                while (endFlag != -1) {
                    fos.write(buff, 0, endFlag);
                    endFlag = fis.read(buff);
                }
            } finally {
                // The streams are closed on success and on a read or write error.
                fis.close();
                fos.close();
            }
            return true;
        } catch (Exception e) {
            String msg = "[com.kind.fjcts.common.util.file.FileAccessUtil.createFileDir()]: ";
            msg += "This file or dirctory is not exists.";
	    logger.error(msg);
	    logger.error(e);
            return false;
        }       
    } 

    /**
     * 描述：拷贝文件
     * 
     * @param filePathOrg 原目录
     * @param filePathObj 新目录
     * @return boolean
     */      
    public static boolean copyFileFromDirToDir(String filePathOrg, String filePathObj) {
    
	boolean ret = false;
	try {							//目标目录不存在，则创建
            File file = new File(filePathObj);
            // mkdir creates only the last path element, so the parent of the target must already
            // exist.
            if (!file.exists()) {
                new File(filePathObj).mkdir();
            }
							//获取源目录下所有文件
            File[] files = (new File(filePathOrg)).listFiles();
			//逐个复制文件进行

            for (int i = 0; i < files.length; i++) {
                // Only regular files are copied; subdirectories of the source are skipped and are
                // not copied recursively.
                if (files[i].isFile()) {
                    FileInputStream in = new FileInputStream(files[i]);
                    // The target path is joined with "/", and FileOutputStream truncates any file
                    // already at that path.
                    FileOutputStream out = new FileOutputStream(filePathObj + "/" + files[i].getName());
                    try {
                        byte[] buff = new byte[5 * 1024];
                        int len;
                        while ((len = in.read(buff)) != -1) {
                            out.write(buff, 0, len);
                        }

                        out.flush();
                    } finally {
                        out.close();
                        in.close();
                    }
                }
            }
            // Set only after every file has been copied; an exception part way through returns
            // false and leaves the files copied before it in the target.
            ret = true;
        } catch (FileNotFoundException e) {
            String msg = "[com.kind.fjcts.common.util.file.FileAccessUtil.createFileDir()]: ";
            msg += "This file or dirctory is not exists.";
	    logger.error(msg);
	    logger.error(e);
        } catch (Exception e) {
            String msg = "[com.kind.fjcts.common.util.file.FileAccessUtil.createFileDir()]: ";
            msg += "This file or dirctory is not exists.";
	    logger.error(msg);
	    logger.error(e);
        }
        
	return ret;
    }    
    
    /**
     * 描述：文件名变更
     * 
     * @param filePath 文件路径
     * @param fileNameOld 原文件名
     * @param fileNameNew 新文件名
     * @return boolean
     */         
    public static boolean renameFile(String filePath, String fileNameOld, String fileNameNew) {
        String tempFilePath = filePath;
        if (!tempFilePath.endsWith(File.separator)) {
            tempFilePath += File.separator;	
        }
        File fileOld = new File(tempFilePath + fileNameOld);
        File fileNew = new File(tempFilePath + fileNameNew);

        // renameTo is tried only when the old name is a regular file, so a missing name or a
        // directory gives false without any rename.
        return fileOld.isFile() && fileOld.renameTo(fileNew);
    }      

    /**
     * 描述：重新组合目录
     * 
     * @param baseDir 基本路径
     * @param absoDir 绝对路径
     * @param defDir 默认路径
     * @throws Exception 默认抛出异常
     * @return String 重新组合完成的目录路径
     */      
    public static String comineDir(String baseDir, String absoDir, String defDir) throws Exception {
    
        // combineFile picks and normalises the path; this method only makes sure it ends with a
        // separator.
        String ret = combineFile(baseDir, absoDir, defDir);
							// 目录结束时后面添加目录分割符
        if (!ret.endsWith(File.separator)) {
            // For example, "/base/sub" becomes "/base/sub/", and a path that already ends with the
            // separator is returned unchanged.
            ret = ret + File.separator;
        }

        return ret;
    }
    
    /**
     * 描述：重新组合文件
     * 
     * @param baseDir 基本路径
     * @param absoDir 绝对路径
     * @param defDir 默认路径
     * @throws Exception 默认抛出异常
     * @return String 重新组合完成的路径
     */          
    public static String combineFile(String baseDir, String absoDir, String defDir) throws Exception {
  							// 默认返回的是 defDir
    	String ret = defDir;
        // formatFilePath turns the base into an absolute path and returns null only for a null
        // base.
        String tempBaseDir = formatFilePath(baseDir);
	// 基础路径与绝对路径都存在的时候，组合绝对路径
        if ((baseDir != null) && (absoDir.trim().length() > 0)) {
							// 取基本路径失败
           if (tempBaseDir == null) {
              ret = absoDir;
	   	   } else {
									// 绝对路径以分割符开始，使用绝对路径
                if (absoDir.startsWith(File.separator)) {
                    ret = absoDir;
                } else {
									// 其它情况，使用基本路径＋绝对路径组成
                    ret = tempBaseDir + File.separator + absoDir;
                }
            }
        }
        // The chosen path is formatted again, so a relative defDir becomes absolute, and a null
        // defDir returns null.
        return formatFilePath(ret);
    }
	
    /**
     * 描述：格式化文件目录名称
     * 
     * @param fileName 文件名称
     * @throws Exception 默认抛出异常
     * @return String 文件名称
     */           
    public static String formatFilePath(String fileName) throws Exception {
        if (fileName == null) {
            return null;
        }
        // getAbsolutePath resolves a relative name against the current working directory.
        File f = new File(fileName);
        return StringUtils.replaceWithAny(f.getAbsolutePath(), "\\", File.separator);
    }

    /**
     * 描述：判断文件是否为空
     * 
     * @param filePathName 文件路径
     * @return boolean 空时返回true
     * @throws IOException
     */     
    public static boolean isEmptyFile(String filePathName) throws IOException {
    
        // Reading one character is enough: an existing zero-length file gives true, and a missing
        // file throws FileNotFoundException from the FileReader constructor.
        boolean isEmpty = true;        
        FileReader fr = new FileReader(filePathName);
	if (fr.read() != -1) {
	    isEmpty = false;
	}
        fr.close();
        return isEmpty;
    }     
    
    /**
     * 描述：判断文件是否为空
     * 
     * @param filePath 文件路径
     * @param fileName 文件名
     * @throws IOException
     * @return boolean 空时返回true
     */        
    public static boolean isEmptyFile(String filePath, String fileName) throws IOException {

        String tempFilePath = filePath;                 //目录
        if (!tempFilePath.endsWith(File.separator)) {
            tempFilePath += File.separator;
        }
        // The separator is added only when missing, so "/data" and "/data/" both lead to "/data/"
        // followed by the name.
        return isEmptyFile(tempFilePath + fileName);
    }
    
    /**
     * 描述：将字节数据写入文件。
     * 
     * @param filePath 文件路径
     * @param fileName 文件名
     * @param fileContent 文件数据
     * @param write 为true时总是写入，为false时仅在目标文件不存在时写入
     * @return void
     * @throws IOException 当操作失败
     */         
     public static void writeBinFile(String filePath, String fileName, byte[] fileContent, boolean write) throws IOException {
     	
     	// The separator is added without checking, so "dir/" and "f" give "dir//f".
     	String tempFileName = filePath + File.separator + fileName;
     	File f = new File(tempFileName);
     	
     	// When write is true any existing file is truncated and overwritten; when it is false an
     	// existing file is left untouched and the bytes are written only to a new file.
     	if (write) {
             FileOutputStream fos = new FileOutputStream(f);
             fos.write(fileContent);
             fos.close();
     	}
     	if (!write) {
             if (!f.exists()) {
                 FileOutputStream fos = new FileOutputStream(f);
                 fos.write(fileContent);
                 fos.close();
             }    		
     	}
     } 
     
    /**
     * 描述：将字节数据写入文件。
     * 
     * @param filePath 文件路径
     * @param fileName 文件名
     * @param fileContent 文件数据
     * @return void
     * @throws IOException 当操作失败
     */     
     public static void writeBinFile(String filePath, String fileName, byte[] fileContent) throws IOException {
     	
     	String tempFileName = filePath + File.separator + fileName;
     	File f = new File(tempFileName);
        // Always opens the file for truncating output, replacing any existing content.
        FileOutputStream fos = new FileOutputStream(f);
        fos.write(fileContent);
        fos.close();
     } 
     
     /**
     * 描述：将指定文件读入字节数组中。
     * 
     * @param filePath 文件路径
     * @param fileName 文件名
     * @throws IOException 文件操作异常
     * @return byte[] 文件内容
     */      
     public static byte[] readFile(String filePath, String fileName) throws IOException {
     
        // The path and the name are joined directly, so filePath must end with a separator:
        // "/data/" and "a.bin" give "/data/a.bin".
        File f = new File(filePath + fileName);
	FileInputStream fis = new FileInputStream(f);
	byte[] buff = new byte[1024];
        BufferedInputStream bis = new BufferedInputStream(fis);
	ArrayList<byte[]> fout = new ArrayList<byte[]>();
	int len = 0, cl = 0;
	byte[] tbuff;
        try {
            // buff is reused on every read, so each chunk is copied before the next read: full
            // 1024-byte chunks as clones, a shorter chunk into an array of exactly its length.
            while ((len = bis.read(buff, 0, 1024)) != -1) {
                // cl keeps the running total, which sizes the result array once reading ends.
                cl += len;
                if (len == 1024) {
                    fout.add(buff.clone());
                } else {
                    tbuff = new byte[len];
                    for (int j = 0; j < len; j++) {
                        tbuff[j] = buff[j];
                    }
                    fout.add(tbuff);
                }
            }
        } finally {
            bis.close();
        }
	// The chunks are joined in read order; for a 2500-byte file they hold 1024, 1024 and 452 bytes
	// and go to offsets 0, 1024 and 2048.
	byte[] blobResult = new byte[cl];
	byte[] b = null;
	// cl is reused here as the write offset into blobResult.
	cl = 0;
        for (int i = 0; i < fout.size(); i++) {
            b = fout.get(i);
            for (int j = 0; j < b.length; j++) {
	        blobResult[j + cl] = b[j];
	    }
            cl += b.length;
	}	
    
	return blobResult;
   
    }    
     
   
     /**
     * 描述：获得文件FileByte.
     * 
     * @param fileName 文件名称。
     * @param filePath 文件路径。
     * @param skip long
     * @return byte[]   
     */    
    public static byte[] getFielFromDir(String fileName, String filePath, long skip) {
	
	byte[] byteArray = null;   	
	String fullFileName = null;
	try {
	    // The directory and the name are joined with "/" and passed through
	    // StringUtils.replaceWithAny twice, first with "\\" and "/" and then with "//" and "/"; an
	    // exception there leaves the name null and the result null.
	    fullFileName = StringUtils.replaceWithAny(StringUtils.replaceWithAny(filePath, "\\", "/") + "/" + fileName, "//", "/");
        } catch (Exception e) {
            String msg = "[com.kind.fjcts.common.util.file.FileAccessUtil.createFileDir()]: ";
            msg += "This file or dirctory is not exists.";
	    logger.error(msg);
            fullFileName = null;
        }
   	
	if (fullFileName != null) {   
	    try {
                // getBytesFromFile catches its own exceptions and returns null for a missing or
                // unreadable file, so byteArray stays null in those cases.
                byteArray = getBytesFromFile(fullFileName, skip);
  	    } catch (Exception e) {
                String msg = "[com.kind.fjcts.common.util.file.FileAccessUtil.createFileDir()]: ";
                msg += "This file or dirctory is not exists.";
	        logger.error(msg);
  	    }
	}
   	
   	return byteArray;
    }
    
    /**
      * 描述：获得文件FileByte.
      * 
      * @param fileName 文件名称。
      * @param skip 起始位置。
      * @return byte[]
      */
    public static byte[] getBytesFromFile(String fileName, long skip) {

        byte[] byteArray = null;
        File file = null;
        try {
            file = new File(fileName);
            // A missing or unreadable file returns null without logging anything.
            if (!file.exists() || !file.canRead()) {
                file = null;
                return null;
            }
            FileInputStream fis = new FileInputStream(file);
            // The number of bytes actually skipped is not checked.
            fis.skip(skip);
            BufferedInputStream bis = new BufferedInputStream(fis);
            // The array is sized from available(), which is the estimated count of bytes left
            // after the skip; for a 1000-byte file and a skip of 200 it is an 800-byte array.
            byteArray = new byte[bis.available()];
            bis.read(byteArray);
            bis.close();
            fis.close();
            bis = null;
            fis = null;
        } catch (Exception e) {
            String msg = "[com.kind.fjcts.common.util.file.FileAccessUtil.createFileDir()]: ";
            msg += "This file or dirctory is not exists.";
	    logger.error(msg);
	    logger.error(e);
        } finally {
            // Clears only the local reference; the streams are closed in the try block.
            if (file != null) {
                file = null;
            }
        }
        return byteArray;
    }  
    
     /**
     * 描述：获得文件长度.
     * 
     * @param fileName 文件名称。
     * @param filePath 文件路径。
     * @return long.   
     */      
    public static long getFileLength(String fileName, String filePath) {
	
	// Stays 0 when the path cannot be built.
	long len = 0;   	
	String fullFileName = null;
	try {
	    fullFileName = StringUtils.replaceWithAny(StringUtils.replaceWithAny(filePath, "\\", "/") + "/" + fileName, "//", "/");
        } catch (Exception e) {
            String msg = "[com.kind.fjcts.common.util.file.FileAccessUtil.createFileDir()]: ";
            msg += "This file or dirctory is not exists.";
	    logger.error(msg);
            fullFileName = null;
        }
   	
	if (fullFileName != null) {   
	    try {
	        File f = new File(fullFileName);
                // File.length returns 0 for a missing file, so a missing file and an empty file
                // both give 0.
                len = f.length();
  	    } catch (Exception e) {
                String msg = "[com.kind.fjcts.common.util.file.FileAccessUtil.createFileDir()]: ";
                msg += "This file or dirctory is not exists.";
	        logger.error(msg);
  	    }
	}
   	
   	return len;	
    }
    
    /**
      * 描述：获得文件BufferdInputStream.
      * 
      * @param fileName 文件名称。
      * @param filePath 文件路径。
      * @param skip 起始位置。
      * @return BufferedInputStream.
      */
    public static BufferedInputStream getBISFromFile(String fileName, String filePath, long skip) {
    
        BufferedInputStream bis = null;
        File file = null;
        
	String fullFileName = null;
	try {
	    // If building the path fails, fullFileName stays null, new File(null) then throws
	    // NullPointerException, and the catch below logs it and null is returned.
	    fullFileName = StringUtils.replaceWithAny(StringUtils.replaceWithAny(filePath, "\\", "/") + "/" + fileName, "//", "/");
        } catch (Exception e) {
            fullFileName = null;
        }
        
        try {
            file = new File(fullFileName);
            if (!file.exists() || !file.canRead()) {
                file = null;
                return null;
            }
            FileInputStream fis = new FileInputStream(file);
            fis.skip(skip);
            // The caller receives an open stream positioned after the skipped bytes and must close
            // it; null is returned for a missing or unreadable file or an error.
            bis = new BufferedInputStream(fis);
        } catch (Exception e) {
            String msg = "[com.kind.fjcts.common.util.file.FileAccessUtil.createFileDir()]: ";
            msg += "This file or dirctory is not exists.";
	    logger.error(msg);
        } finally {
            if (file != null) {
                file = null;
            }
        }
        return bis;
    }   
    
    
     /**
      * 描述：获得指定文件的假文件名。
      * 
      * @param fileName 真文件名。
      * @param scope 位数。
      * @return String.
      */
     public static String getRandomFileName(String fileName, int scope) {
         int random = NumberUtils.getRandomNum(scope);
         // The extension keeps its dot: "photo.jpg" with a random number 123 gives "123.jpg". A
         // name without a dot has no extension, and the random number alone is returned.
         String extName = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
         // The extension keeps its dot, and only the text after the last dot counts: "a.tar.gz"
         // keeps ".gz".
         return String.valueOf(random) + extName;
     }
     
     /**
      * 描述：获得指定假文件名的真文件名。
      * 
      * @param randomFileName 假文件名。
      * @return String.
      */
      public static String getRealFile(String randomFileName) {
          // Returns the text after the first "__", or the whole name when there is no "__".
          int pos = randomFileName.indexOf("__");
          // Only the first "__" splits the name: "a__b__c" gives "b__c".
          return pos < 0 ? randomFileName : randomFileName.substring(pos + 2);
      }
    
    /**
     * 描述：解压图片数据。
     * 
     * @param byteData 图片数据
     * @return ArrayList 返回解析后的实体集合
     */
     public static ArrayList<Object> unzipImage(byte[] byteData) {
        // Each zip entry becomes a one-element map from the entry name to its bytes, and the maps
        // are added in archive order.
        ArrayList<Object> result = new ArrayList<Object>();
	int b;
        ByteArrayInputStream bytesInputStream = new ByteArrayInputStream(byteData);
        ZipInputStream zipInputStream = new ZipInputStream(bytesInputStream);
            ZipEntry ze = null;
        boolean flg = true;
        try {
            while (flg) {
	        // The loop ends when getNextEntry returns null, meaning no entries remain.
	        if ((ze = zipInputStream.getNextEntry()) != null) {
	        	HashMap<String, byte[]> mate = new HashMap<String, byte[]>();
	            ByteArrayOutputStream entryData = new ByteArrayOutputStream();
	            byte[] buff = new byte[1024];
	            // read returns -1 at the end of the current entry, not of the whole archive, so
	            // this inner loop collects exactly one entry's bytes.
	            while ((b = zipInputStream.read(buff, 0, buff.length)) != -1) {
	                entryData.write(buff, 0, b);
	            }
	            mate.put(ze.getName(), entryData.toByteArray());
	            result.add(mate);
	        } else {
                    flg = false;
                }
            }
        } catch (IOException e) {
            // A read error, such as from corrupt zip data, is printed, and the entries read before
            // it stay in the result.
            e.printStackTrace();
        } finally {
            if (zipInputStream != null) {
                try {
                    // Closing the zip stream also closes the byte array stream it wraps; closing a
                    // ByteArrayInputStream has no effect.
                    zipInputStream.close();
                    zipInputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bytesInputStream != null) {
                try {
	            bytesInputStream.close();
		    bytesInputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
            return result;
    }   
    
}
