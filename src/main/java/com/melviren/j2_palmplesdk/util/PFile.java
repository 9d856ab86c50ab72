package com.melviren.j2_palmplesdk.util;

import android.content.Context;

import com.melviren.j2_palmplesdk.Define;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * 파일 시스템에 관련된 유틸리티.
 * 
 *         <ul>
 *         <li>프로젝트에서 저장하는 파일들을 가져오고 생성하고 삭제한다.</li>
 *         </ul>
 * 
 */
public class PFile {
	private static final String CRYPTO_SEED_PASSWORD = "MELVIREN_PASSWORD_KEY_NONE";
	
	/**
	 * 파일 저장 기본 위치.
	 */
	public final static String SAVE_DIR = Define.SDCARD_PATH + File.separator + ".Melviren";
	
	/**
	 * 팜플 로그인/로그아웃 관련 파일명.
	 */
	public final static String SAVE_MELVIREN_FILE = File.separator + "melvirenSdk_%s.txt";
	
	/**
	 * 팜플 로그인 전 파일명.
	 */
	public final static String BEFORE_SAVE_MELVIREN_FILE = File.separator + "melvirenSdk_Origin.txt";
	
	/**
	 * 팜플 로그 파일명.
	 */
	public final static String SAVE_MELVIREN_LOG_FILE = File.separator + "melviren_Origin_log.txt";
	
	/**
	 * 팜플 로그인/로그아웃 관련 파일 경로.
	 */
	public final static String SAVE_MELVIREN_FILE_PATH = SAVE_DIR + SAVE_MELVIREN_FILE;
	
	/**
	 * 팜플 로그인 전 파일 경로.
	 */
	public final static String BEFORE_SAVE_MELVIREN_FILE_PATH = SAVE_DIR + BEFORE_SAVE_MELVIREN_FILE;
	
	/**
	 * 팜플 로그 파일 경로.
	 */
	public final static String SAVE_MELVIREN_LOG_FILE_PATH = SAVE_DIR + SAVE_MELVIREN_LOG_FILE;

	/**
	 * 파일의 컨텐츠를 가져온다.<br/>
	 * 가져온 컨텐츠 텍스트는 SimpleCrypto에 의해 복호화 된다.
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getFileContents(String filePath) {
		StringBuffer contents = new StringBuffer();
		String result = null;
		
		if (!PUtils.isNull(filePath)) {
			File file = new File(filePath);
			if (file.exists()) {
				try (FileReader fileReader = new FileReader(file);
						BufferedReader bufferedReader = new BufferedReader(fileReader)) {
					
					String line;
					while ((line = bufferedReader.readLine()) != null) {
						contents.append(line);
						contents.append("\n");
					}
					
					result = PSimpleCrypto.decrypt(CRYPTO_SEED_PASSWORD, contents.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 파일을 복사한 뒤 원본 파일을 삭제한다.
	 * @param beforePath
	 * @param afterPath
	 * @return true - 성공, false - 실패 (원본은 남는다)
	 */
	public static boolean copyFile(String beforePath, String afterPath) {
		boolean isCopy = false;
		
		if (!PUtils.isNull(beforePath) && !PUtils.isNull(afterPath)) {
			File file = new File(beforePath);
			if (file.exists()) {
				try (FileInputStream fis = new FileInputStream(file);
						FileOutputStream fos = new FileOutputStream(afterPath)) {
					int readCount = 0;
					
					byte[] buffer = new byte[1024];
					while ((readCount = fis.read(buffer, 0, 1024)) != -1) {
						fos.write(buffer, 0, readCount);
					}
					
					fos.close();
					fis.close();
					isCopy = true;
					
					if (file.delete()) {
						Logger.d("PFile", "Success delete before login file.");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return isCopy;
	}
	
	/**
	 * 파일의 내용을 지정한 파일에 쓴다.<br/>
	 * 해당 컨텐츠 정보는 SimpleCrypto에 의해 암호화 되어 저장된다.<br/>
	 * 
	 * 지정한 파일이 존재하지 않을 경우, 파일을 생성한다.<br/>
	 * 지정한 파일이 이미 존재한다면, 해당 파일의 내용을 삭제하고 새로 작성한다.<br/>
	 * 
	 * @param savePath 업데이트할 디렉토리 경로
	 * @param filePath 업데이트할 파일 경로
	 * @param contents 작성할 내용
	 * @return true - 성공, false - 실패
	 */
	public static boolean writerFileContents(String savePath, String filePath, String contents) {
		boolean isWriter = false;
		
		if (!PUtils.isNull(savePath)) {
			File file = new File(savePath);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		
		if (!PUtils.isNull(filePath) && !PUtils.isNull(contents)) {
			try {
				// 암호화
				contents = PSimpleCrypto.encrypt(CRYPTO_SEED_PASSWORD, contents);
				
				// 파일 쓰기
				try (FileWriter fileWriter = new FileWriter(filePath, false);
						BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {
					bufferedWriter.write(contents);
					
					bufferedWriter.flush();
				}
				
				isWriter = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return isWriter;
	}

	/**
	 * 지정한 파일을 삭제한다.
	 * 
	 * @param filePath
	 */
	public static boolean deleteFile(String filePath) {
		boolean isDelete = false;
		File file = new File(filePath);
		if (file.exists()) {
			isDelete = file.delete();
		}

		return isDelete;
	}
	
	public static void clearMelvirenDir(Context context) {
		deleteFile(String.format(SAVE_MELVIREN_FILE_PATH, context.getPackageName()));
	}
}
