/*
 * Reads the first line of the classpath file licence.yxd, decrypts it with DesEn and takes its
 * second =-separated field as an expiry date. It compares that date with today's date in
 * yyyy-MM-dd form. The process exits with status 0 when the day count is negative, when the file
 * is missing, or on any other failure.
 */
package com.valdezo.akframe.licence;

import com.valdezo.akframe.util.DateUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.util.ResourceUtils;

public class LicenceCheck {
	
	
	private void check(){
		try {
			String fileName = ResourceUtils.getURL("classpath:licence.yxd").getFile();
			BufferedReader d = new BufferedReader(
					new InputStreamReader(new FileInputStream(fileName)));
			String content=d.readLine();
			content=DesEn.decrypt(content,null);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// If the decrypted line has no '=', index 1 is out of range and the generic catch ends
			// the process.
			String[] overdate=content.split("=");
			int days=DateUtils.dateBetween(df.format(new Date()), overdate[1]);
			if(days<0){
				System.out.println("当前licence到期时间为：["+overdate[1]+"]，已经过期，系统无法启动，请联系开发商！");
				Runtime.getRuntime().exit(0);
			}else{
				System.out.println("当前licence到期时间为：["+overdate[1]+"]，距离到期时间还有"+days+"天");
			}
			
		} catch (FileNotFoundException e) {
			System.err.println("没有找到licence文件，系统退出！");
			Runtime.getRuntime().exit(0);
		} catch (Exception e) {
			System.err.println("不是规范的licence文件，系统即将退出，请联系开发商！");
			Runtime.getRuntime().exit(0);
		}
	}
}
