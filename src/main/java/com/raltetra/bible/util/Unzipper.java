/*
 * Unpacks zip data in two ways. extractStream copies the first non-directory entry of an open
 * stream into a single file. extractZip unpacks every entry of a zip file under a directory,
 * keeping each entry's relative path.
 */
package com.raltetra.bible.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class Unzipper {
	
	/**
	 * Directory entries are skipped. The first file entry is written to the toDir path itself,
	 * which it overwrites, and the loop then breaks, so later entries are never read. The stream
	 * is closed afterwards.
	 */
	public static void extractStream( ZipInputStream zin, String name, File toDir ) {
		try{
	        ZipEntry ze = null;
	        while ((ze = zin.getNextEntry()) != null) {
	            Log.v("Decompress", "Unzipping " + ze.getName());

	            if(ze.isDirectory()) {
	                zin.closeEntry();
	            } 
	            else {

	            	FileOutputStream fout = new FileOutputStream( toDir );	                	                

	                byte[] buffer = new byte[4096];
	                int read = 0;
	                while ((read = zin.read(buffer)) > 0) {
	                	fout.write(buffer, 0, read);
	                }

	                zin.closeEntry();
	                fout.close();
	                break;
	            }
	        }
	        zin.close();
		}
		catch( Exception e ) {
			Log.e("Decompress", "unzip", e);
		}
    }
	
	public static boolean extractZip( File zip, File toDir ) {

	    try  
	    {
	    	// The target directory is created first so that canonical path resolution and child
	    	// file creation have a real base.
	    	toDir.mkdirs();
	         BufferedInputStream is = null;  
	         ZipFile zipFile = new ZipFile( zip, ZipFile.OPEN_READ );
	         final Enumeration<? extends ZipEntry> entries = zipFile.entries();
	         
	         while( entries.hasMoreElements() )
	         {
	        	final ZipEntry ze = entries.nextElement();
                final File file = new File( toDir, ze.getName() );             
                
                // reject entries that resolve outside the target directory
                final String destPath = toDir.getCanonicalPath();
                final String filePath = file.getCanonicalPath();
                // Canonical paths resolve ".." segments, so an entry named "../x" resolves outside
                // destPath and is rejected. The separator is appended so that a sibling such as
                // "outX" does not pass as a prefix of "out". The SecurityException is not an
                // IOException, so it is not caught below and leaves the method.
                if( !filePath.equals( destPath ) && !filePath.startsWith( destPath + File.separator )) {
                    throw new SecurityException("Bad file - potential security attack attempt detected!");
                }
                
                // Parent directories are created for every entry, so a file can be written even
                // when its folder has no entry of its own in the archive.
                file.getParentFile().mkdirs();
	        	         	
                if (!ze.isDirectory())
                {
	                is = new BufferedInputStream( zipFile.getInputStream( ze ) );  
	                // Each file is copied in chunks of up to 8 KB until read returns -1.
	                int currentByte;  
	                // establish buffer for writing file  
	                byte data[] = new byte[8192];  
	                // write the current file to disk  
	                FileOutputStream fos = new FileOutputStream( file );  
	                BufferedOutputStream dest = new BufferedOutputStream( fos );  
	                
	                while( (currentByte = is.read( data )) != -1 )  
	                	dest.write( data, 0, currentByte );  
	                
	                dest.flush();  
	                dest.close();  
                }
	         }
	          
	         if( is != null ) 
	        	 is.close();
	         
	         // Returns true only after every entry has been written. An IOException at any step
	         // returns false.
	         return true;
	    } 
	    catch( IOException e ) {  
	         e.printStackTrace();  
	         return false;
	    }       
	}
}
