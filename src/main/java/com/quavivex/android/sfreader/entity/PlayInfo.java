/*
 * Groups one audio item with its play details, a growing list of suggested products and a flag
 * telling whether the audio is local.
 */
package com.quavivex.android.sfreader.entity;

import java.util.ArrayList;

public class PlayInfo {
	private AudioPlayInfo audioPlayInfo;
	
	/**
	 * Created with the object and never reassigned, so getProposeProduct never returns null and
	 * always hands back this same list.
	 */
	private ArrayList<Product> proposeProduct = new ArrayList<Product>();
	
	private Audio audio;
	
	private boolean isLocal;
	
	public AudioPlayInfo getAudioPlayInfo() {
		return audioPlayInfo;
	}
	
	public void setAudioPlayInfo(AudioPlayInfo audioPlayInfo) {
		this.audioPlayInfo = audioPlayInfo;
	}
	
	public ArrayList<Product> getProposeProduct() {
		return proposeProduct;
	}
	
	public void addProduct(Product product) {
		proposeProduct.add(product);
	}

	public Audio getAudio() {
		return audio;
	}

	public void setAudio(Audio audio) {
		this.audio = audio;
	}

	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}
	
}
