/*
 * Carries three strings, title, declareName and inputMessage, as a serializable value with plain
 * getters and setters; nothing here checks or copies them.
 */
package com.daldelin.ypos.usdk.info;

import java.io.Serializable;

/**
 * @Explain 电子协议声明
 * 
 */
public class Declaration implements Serializable {

	/**
	 * Declared explicitly so Java serialization uses this value instead of computing one from the
	 * class shape.
	 */
	private static final long serialVersionUID = 1L;
	// 声明标题
	private String title;
	// 声明内容
	private String declareName;
	// 提示信息
	private String inputMessage;
	
	

	public Declaration(String title, String declareName, String inputMessage) {
		super();
		this.title = title;
		this.declareName = declareName;
		this.inputMessage = inputMessage;
	}
	
	
	
	/**
	 * Leaves inputMessage null, which toString then prints as the word null.
	 */
	public Declaration(String title, String declareName) {
		super();
		this.title = title;
		this.declareName = declareName;
	}



	public String getTitle() {
		return title;
	}



	public void setTitle(String title) {
		this.title = title;
	}



	public String getDeclareName() {
		return declareName;
	}



	public void setDeclareName(String declareName) {
		this.declareName = declareName;
	}



	public String getInputMessage() {
		return inputMessage;
	}



	public void setInputMessage(String inputMessage) {
		this.inputMessage = inputMessage;
	}



	@Override
	public String toString() {
		return "Declaration [title=" + title + ", declareName=" + declareName
				+ ", inputMessage=" + inputMessage + "]";
	}
	
	

}
