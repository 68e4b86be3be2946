package com.lanvetra.jcbclient.uiutils;

public class HtmlUtil {
	/** 给服务器返回的 html 片段加上适配屏幕宽度的头，图片不超过屏宽 */
	public static String getHtmlData(String bodyHtml) {
		return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
				+ "<style>img{max-width:100%;height:auto;}</style></head><body>" + bodyHtml + "</body></html>";
	}
}
