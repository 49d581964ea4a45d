/*
 * Writes a single file or a whole directory tree into one zip archive. The public zip validates
 * the paths, prepares the target directory and file, opens a ZipOutputStream and picks a root
 * directory. The private recursive zip then walks the tree and adds one entry per regular file,
 * named by its path relative to that root.
 */
package com.mf.mpos.pub;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class zipdata {
    /**
     * 判断字符串是否为null或""
     * @param str String
     * @return boolean
     */
    public static boolean isNullOrEmpty(String str){
        // Whitespace does not count as empty: " " returns false.
        return null == str || str.length() == 0;
    }

    /**
     * 压缩（递归）
     * @param rootPath String 根目录
     * @param file File 源文件（或目录）
     * @param zos ZipOutputStream 输出流
     */
    private static void zip(String rootPath, File file, ZipOutputStream zos) throws IOException{
        // A null file adds nothing to the archive.
        if (null == file) return;

        // 如果是文件，则直接压缩该文件
        if (file.isFile()){
            int count, bufferLen = 1024;
            byte data[] = new byte[bufferLen];

            // 获取文件相对于压缩文件夹根目录的子路径
            String subPath = file.getAbsolutePath();
            // When rootPath occurs in the absolute path, the first rootPath.length() characters
            // are dropped, plus one separator unless rootPath already ends with one. For example,
            // root /data/logs and file /data/logs/a/b.txt give the entry a/b.txt. Otherwise the
            // absolute path is used as the entry name.
            if (subPath.indexOf(rootPath) != -1) {
                String separator = File.separator;
                subPath = subPath.substring(rootPath.endsWith(separator) ? rootPath.length() : rootPath.length() + separator.length());
            }
            ZipEntry entry = new ZipEntry(subPath);
            zos.putNextEntry(entry);
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
            while((count = bis.read(data, 0, bufferLen)) != -1){
                zos.write(data, 0, count);
            }
            bis.close();
            zos.closeEntry();
        }
        // 如果是目录，则压缩整个目录
        else{
            // 压缩目录中的文件或子目录
            File[] childFileList = file.listFiles();
            // listFiles returns null for a path that is neither a file nor a listable directory,
            // such as a missing one, and .length then throws NullPointerException. Directories get
            // no entries of their own, so an empty directory leaves no trace in the archive.
            for (int n=0; n<childFileList.length; n++){
                childFileList[n].getAbsolutePath().indexOf(file.getAbsolutePath());
                zip(rootPath, childFileList[n], zos);
            }
        }
    }

    /**
     * 压缩
     * @param srcPath String 待压缩文件路径，可以是文件，也可以是目录
     * @param zipPath String 压缩文件保存的路径。注意：zipPath不能是srcPath路径下的子文件夹
     * @param zipName String 压缩文件名
     */
    public static void zip(String srcPath, String zipPath, String zipName) throws Exception{
        CheckedOutputStream cos = null;
        ZipOutputStream zos = null;
        try{
            if (isNullOrEmpty(srcPath) || isNullOrEmpty(zipPath) || isNullOrEmpty(zipName)){
                throw new Exception("PARAMETER_IS_NULL");
            }
            File srcFile = new File(srcPath);

            // 判断压缩文件保存的路径是否为源文件路径的子文件夹，如果是，则抛出异常（防止无限递归压缩的发生）
            if (srcFile.isDirectory() && zipPath.indexOf(srcPath) != -1) {
                throw new Exception("zipPath must not be the child directory of srcPath.");
            }

            // 判断压缩文件保存的路径是否存在，如果不存在，则创建目录
            File zipDir = new File(zipPath);
            if (!zipDir.exists() || !zipDir.isDirectory()) {
                zipDir.mkdirs();
            }

            // 创建压缩文件保存的文件对象
            String zipFilePath = zipPath + File.separator + zipName;
            File zipFile = new File(zipFilePath);
            // An existing archive is deleted first. checkDelete throws SecurityException when the
            // active security policy forbids the deletion, and it does so before anything is
            // deleted.
            if (zipFile.exists()) {
                // 检测文件是否允许删除，如果不允许删除，将会抛出SecurityException
                SecurityManager securityManager = new SecurityManager();
                securityManager.checkDelete(zipFilePath);
                // 删除已存在的目标文件
                zipFile.delete();
            }

            // The stream chain is FileOutputStream, then CheckedOutputStream keeping a CRC32, then
            // ZipOutputStream. Closing zos in finally closes the whole chain.
            cos = new CheckedOutputStream(new FileOutputStream(zipFile), new CRC32());
            zos = new ZipOutputStream(cos);

            String srcRootDir = srcPath;
            // 如果只是压缩一个文件，则需要截取该文件的父目录
            if (srcFile.isFile()){
                int index = srcPath.lastIndexOf(File.separator);
                if (index != -1){
                    srcRootDir = srcPath.substring(0, index);
                }
            }
            // 调用递归压缩方法进行目录或文件压缩
            zip(srcRootDir, srcFile, zos);
            zos.flush();
        }catch(Exception e){
            throw e;
        }finally{
            try{
                // Errors from close are printed, not thrown, so a failure while finishing the
                // archive does not reach the caller. Exceptions from the try block are rethrown
                // unchanged.
                if (zos != null){
                    zos.close();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
