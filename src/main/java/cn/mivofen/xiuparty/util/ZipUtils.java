package cn.mivofen.xiuparty.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Static helpers to create, list, read and extract zip archives.
 */
public class ZipUtils {

    /**
     * Extracts all entries of a zip file into a directory.
     */
    public static void unzip(String zipfile, String destDirectory) throws Exception {
        // Entries are handled in archive order. A file's parent directories are made before it is
        // written, so archives without directory entries extract too.
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipfile));
        ZipEntry entry = null;
        while ((entry = in.getNextEntry()) != null) {
            String outFilename = entry.getName();
            if (entry.isDirectory()) {
                // Directory entry names end with "/", which is stripped: "a/b/" becomes "a/b".
                String dirName = outFilename.substring(0, outFilename.length() - 1);
                File f = resolveEntryFile(destDirectory, dirName);
                f.mkdirs();
                continue;
            }


            // Throws before anything is written if the entry resolves outside destDirectory.
            File outputfile = resolveEntryFile(destDirectory, outFilename);
            outputfile.getParentFile().mkdirs();
            outputfile.createNewFile();
            FileOutputStream out = new FileOutputStream(outputfile);

            byte[] buf = new byte[1024];
            int len;

            // read() returns -1 at the end of the current entry, not of the archive.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                out.flush();
            }
            out.close();
        }
        in.close();
    }

    private static File resolveEntryFile(String destDirectory, String entryName) throws IOException {
        // Canonical paths resolve ".." and links. With destination "/d/x", the entry "../y"
        // resolves to "/d/y" and is rejected. The trailing separator keeps "/d/xy" from passing as
        // inside "/d/x".
        String basePath = new File(destDirectory + File.separator).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        File target = new File(destDirectory + File.separator + entryName);
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + entryName);
        }
        return target;
    }




    /**
     * Compresses all files of a directory into a zip file.
     * @param sourcePath is either be a single file or a directory.
     * @param zipFilePath
     */
    public static void zip(String sourcePath, String zipFilePath) throws Exception{
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFilePath));
        File file = new File(sourcePath);
        // Entry names are relative to the source's parent, so "/sdcard/logs" yields entries like
        // "logs/a.txt".
        addToZip(file.getParent()+File.separator, file.getName(), zos);
        zos.finish();
        zos.close();
    }

    private static void addToZip(String parentPath, String fileName, ZipOutputStream zos)
            throws Exception{
        if (zos == null)
            return;
        File file = new File(parentPath+fileName);
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(fileName);
            FileInputStream fis = new FileInputStream(file);
            zos.putNextEntry(zipEntry);
            int len = 0;
            byte[] buffer = new byte[4096];
            while ((len = fis.read(buffer)) != -1) {
                zos.write(buffer, 0, len);
            }
            fis.close();
            zos.closeEntry();
        }
        else {
            String fileList[] = file.list();
            // An empty directory gets its own entry ending in a separator, so it survives
            // extraction.
            if (fileList.length <= 0) {
                ZipEntry zipEntry = new ZipEntry(fileName+File.separator);
                zos.putNextEntry(zipEntry);
                zos.closeEntry();
            }
            for (int i = 0; i < fileList.length; i++) {
                addToZip(parentPath, fileName+ File.separator+ fileList[i], zos);
            }
        }
    }

    /**
     * Opens an input stream for one entry of a zip file.
     * @param zipFile
     * @param entryName
     */
    public static InputStream getZipEntryStream(String zipFile, String entryName) throws Exception{
        final ZipFile zf = new ZipFile(zipFile);
        // getEntry returns null for an unknown name. The ZipFile must stay open while the returned
        // stream is read, so closing the stream closes it.
        ZipEntry entry = zf.getEntry(entryName);
        if (entry == null) {
            zf.close();
            throw new FileNotFoundException(entryName);
        }
        InputStream inputStream = new FilterInputStream(zf.getInputStream(entry)) {
            @Override
            public void close() throws IOException {
                super.close();
                zf.close();
            }
        };
        return inputStream;
    }


    /**
     * List files of a zip file
     * @param zipFile
     * @param listFolders
     * @param listFiles
     */
    public static List<File> listZipEntries(String zipFile, boolean listFolders, boolean listFiles) throws Exception {
        List<File> fileList = new ArrayList<File>();
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        ZipEntry entry = null;
        File file;
        while ((entry = in.getNextEntry()) != null) {
            String entryName = entry.getName();
            if (entry.isDirectory()) {
                String dirName = entryName.substring(0, entryName.length() - 1);
                // The returned Files are relative paths built from entry names. Nothing is
                // extracted.
                file = new File(dirName);
                if (listFolders)
                    fileList.add(file);
                continue;
            }
            file = new File(entryName);

            if (listFiles)
                fileList.add(file);
        }
        in.close();
        return fileList;
    }
}
