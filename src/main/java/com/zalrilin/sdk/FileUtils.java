/*
 * Saves files under the external storage root and downloads them over HTTP. The constructor
 * records that root in SDPATH once, and every file method puts it in front of a relative path.
 * downFile opens a stream through getInputStreamFromUrl, then writes it either byte for byte with
 * write2SDFromInput or line by line with a leading BOM through write2SDFromString, creating
 * directories first. getStringFromUrl reads the same kind of stream fully into a string.
 */
package com.zalrilin.sdk;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class FileUtils {
	/**
	 * Ends with "/" when set, so relative paths are passed without a leading slash; it stays null
	 * if storage was not mounted when the object was built.
	 */
	private String SDPATH;
	public String getSDPATH() {
		return SDPATH;
	}

	public FileUtils() {
		// 得到当前外部存储设备的目录
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			SDPATH = Environment.getExternalStorageDirectory() + "/";
		}
	}

	/** 在SD卡上创建文件 */
	public File creatSDFile(String fileName) throws IOException {
		File file = new File(SDPATH + fileName);
		// createNewFile returns false instead of failing when the file exists, so an existing file
		// is reused and truncated by the FileOutputStream that opens it.
		file.createNewFile();
		return file;
	}

	/** 在SD卡上创建目录 */
	public File creatSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		dir.mkdirs();
		return dir;
	}

	/** 判断文件是否存在 */
	public boolean isFileExist(String fileName) {
		File file = new File(SDPATH + fileName);
		return file.exists();
	}

	/**
	 * 读取本地文本文件
	 */
	public String readSDFile(String fileName) {
 
		File file = new File(SDPATH + fileName);
 
		// Null is returned only for a missing file; after a read error the characters read so far
		// are returned.
		if(!file.exists()){
			return null;
		}
		
		StringBuffer sb = new StringBuffer();
		try {
			InputStreamReader fis = new InputStreamReader(new FileInputStream(file), "UTF-8");
			
			int c;
			while ((c = fis.read()) != -1) {
				sb.append((char) c);
			}
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * 输出文件
	 */
	public void write2SDFromInput(String path, String fileName, InputStream input) {
		OutputStream fileOutput = null;
		try {
			// The directory has to exist before creatSDFile, because createNewFile does not create
			// parent directories.
			creatSDDir(path);
			File file = creatSDFile(path + fileName);
			Log.i("writeFile", file.getAbsolutePath());
			fileOutput = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while((len = input.read(buffer)) != -1){
				fileOutput.write(buffer, 0, len);
			}
			fileOutput.flush();
		}catch (Exception e) {
			// Failures are rethrown unchecked, and downFile catches them and returns -1.
			throw new RuntimeException(e);
		}finally{
 			// If the file stream was never opened, fileOutput is null and the exception from close
 			// is caught and printed here.
 			try{ fileOutput.close(); }catch(Exception e){e.printStackTrace();}
		}
	}
	
	/**
	 * 输出文本文件（带BOM）
	 */
	public void write2SDFromString(String path, String fileName, InputStream input) {
		FileWriter fileOutput = null;
		try {
			creatSDDir(path);
			fileOutput = new FileWriter(SDPATH + path + fileName);
			BufferedReader in = new BufferedReader(new InputStreamReader(input, "UTF-8"));  
			String line;
			// 0xFEFF is written first as a byte-order mark in FileWriter's default charset; each
			// line is then rewritten ending in "\n", so CRLF input comes out as LF.
			fileOutput.write(0xFEFF);  
			while ((line = in.readLine()) != null) {
				fileOutput.write(line + "\n");
			}
 			fileOutput.flush();
		}catch (Exception e) {
			throw new RuntimeException(e);
		}finally{
 			try{ fileOutput.close(); }catch(Exception e){e.printStackTrace();}
		}
	}

	/**
	 * 输出文件
	 */
	public void write2SDFromString(String fileName, String input) {

		FileWriter fileOutput = null;
		try {
			// Overwrites the whole file; unlike the stream overloads, errors here are only
			// printed.
			fileOutput = new FileWriter(SDPATH + fileName);
			fileOutput.write(input);
			fileOutput.flush();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
 			try{ fileOutput.close(); }catch(Exception e){e.printStackTrace();}
		}
	}

	public int downFile(String urlStr) {
		// An empty path and file name make the three-argument overload derive both from the URL.
		return downFile(urlStr, "", "");
	}

	/**
	 * 从url下载文件到本地
	 * @param urlStr
	 * @param path,起始路径，用于本地保存路径
	 * @param fileName
	 * @return 0 成功，-1 失败
	 */
	public int downFile(String urlStr, String path, String fileName) {
		InputStream inputStream = null;
		try {
			//从URL上获取文件及名称
			if( path == "" || fileName == "" ){
				String tmpUrl = urlStr.split("\\u003F")[0];
				tmpUrl = tmpUrl.split("#")[0];
				String[] urlPart = tmpUrl.split("/");
				String tmpServerUrl = urlPart[2];
				fileName = urlPart[urlPart.length-1];
				path = "9133" + tmpUrl.substring(0, tmpUrl.lastIndexOf("/") + 1).replace("http://" + tmpServerUrl, "");
				Log.i("downFile", path + "|" + fileName);
				// Rejects any derived location whose canonical path leaves SDPATH/9133, for
				// example one built from ".." segments.
				if (!isInsideDir(new File(SDPATH + "9133"), new File(SDPATH + path + fileName))) {
					Log.i("downFile", "invalid save path: " + path + "|" + fileName);
					return -1;
				}
			}
			inputStream = getInputStreamFromUrl(urlStr);
			Log.i("downFile", "finish download ,save file..." + path + "|" + fileName);
			// This is a substring test on the whole URL, so "x.json" also takes the text branch
			// because it contains ".js".
			if(urlStr.indexOf(".html") == -1 && urlStr.indexOf(".js") == -1 && urlStr.indexOf(".css") == -1){
				write2SDFromInput(path, fileName, inputStream);
			}else{
				write2SDFromString(path, fileName, inputStream);
			}
		}catch (Exception e) {
			e.printStackTrace();
			return -1;
		}finally{
			try{ inputStream.close(); }catch(Exception e){e.printStackTrace();}
		}
		return 0;
	}	
	
	private boolean isInsideDir(File base, File target) throws IOException {
		// The trailing separator stops a sibling such as "9133x" from passing the prefix test.
		String basePath = base.getCanonicalPath() + File.separator;
		return target.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * 根据URL获取流
	 */
	public InputStream getInputStreamFromUrl(String urlStr) throws Exception {
		return getInputStreamFromUrl(urlStr, "");
	}

	/**
	 * 根据URL获取流，postParams 为空时使用GET，否则使用POST
	 */
	public InputStream getInputStreamFromUrl(String urlStr, String postParams) throws Exception {
		// The fragment is removed because it is never part of an HTTP request.
		urlStr = urlStr.split("#")[0];
		Log.i("getInputStreamFromUrl", urlStr);
		URL downUrl = new URL(urlStr);
		HttpURLConnection http = (HttpURLConnection) downUrl.openConnection();
		// Only the connect timeout of 5000 ms is set; reads are given no timeout here.
		http.setConnectTimeout(5000); 
		http.setRequestProperty("Accept-Language", "zh-CN");  
		http.setRequestProperty("Charset", "UTF-8");   
		http.setRequestProperty("User-Agent", "9133.com MobileDownloader");  
		http.setRequestProperty("Connection", "Keep-Alive");  
		// A system property, so it changes keep-alive for the whole process, not just this
		// connection.
		System.setProperty("http.keepAlive", "true");   
		if(postParams.equals("")){
			http.setRequestMethod("GET"); 
		}else{
			http.setRequestMethod("POST"); 
			// Writing the POST body opens the connection, so the later connect() call has no
			// further effect.
			http.setDoOutput(true);
			http.getOutputStream().write(postParams.getBytes());  
			http.getOutputStream().flush();
			http.getOutputStream().close();
		}
		try {
			http.connect();
		}catch (SocketTimeoutException e) {
			// A connect timeout is rethrown as a bare RuntimeException without the original cause.
			throw new RuntimeException();
		}
		return http.getInputStream();
	}
	
	/**
	 * 根据URL获取字符串
	 */
	public String getStringFromUrl(String urlStr) throws Exception {
		return getStringFromUrl(urlStr, "");
	}

	/**
	 * 根据URL获取字符串
	 */
	public String getStringFromUrl(String urlStr, String postParams) throws Exception {
		InputStream input = getInputStreamFromUrl(urlStr, postParams);
		BufferedReader in = new BufferedReader(new InputStreamReader(input, "UTF-8"));  
		String line;  
		StringBuilder sb = new StringBuilder();  
		while ((line = in.readLine()) != null) {  
			// Every line, the last one included, gets "\n"; closing the reader also closes the
			// HTTP stream.
			sb.append(line + "\n");  
		}
		in.close();
		return sb.toString();
	}
	
	
}
