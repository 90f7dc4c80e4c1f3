/*
 * Parcelable holder for the patrocinador, normal and large image URLs, normal and large
 * backgrounds, a link URL, an activado flag and two heights of one ad element. It is filled field
 * by field through setters and passed between components as a parcel.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

public class UEAdNoticia implements Parcelable {

	private String patrocinador;
	private String imagenUrl;
	private String imagenUrlLarge;
	private String backgroundLarge;
	private String background;
	private String urlLink;
	private boolean activado;
	private int height;
	private int heightLarge;

	public UEAdNoticia() {

	}


	/**
	 * Reads in the order writeToParcel writes. The large background comes before the normal one,
	 * the reverse of the image fields, so both sides must keep that order.
	 */
	protected UEAdNoticia(Parcel in) {
		patrocinador = in.readString();
		imagenUrl = in.readString();
		imagenUrlLarge = in.readString();
		backgroundLarge = in.readString();
		background = in.readString();
		urlLink = in.readString();
		// The boolean was written as a single byte, and any nonzero value reads back as true.
		activado = in.readByte() != 0;
		height = in.readInt();
		heightLarge = in.readInt();
	}

	public static final Creator<UEAdNoticia> CREATOR = new Creator<UEAdNoticia>() {
		@Override
		public UEAdNoticia createFromParcel(Parcel in) {
			return new UEAdNoticia(in);
		}

		@Override
		public UEAdNoticia[] newArray(int size) {
			return new UEAdNoticia[size];
		}
	};

	public String getPatrocinador() {
		return patrocinador;
	}

	public void setPatrocinador(String patrocinador) {
		this.patrocinador = patrocinador;
	}

	public String getImagenUrl() {
		return imagenUrl;
	}

	public void setImagenUrl(String imagenUrl) {
		this.imagenUrl = imagenUrl;
	}

	public String getImagenUrlLarge() {
		return imagenUrlLarge;
	}

	public void setImagenUrlLarge(String imagenUrlLarge) {
		this.imagenUrlLarge = imagenUrlLarge;
	}

	public String getBackgroundLarge() {
		return backgroundLarge;
	}

	public void setBackgroundLarge(String backgroundLarge) {
		this.backgroundLarge = backgroundLarge;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getUrlLink() {
		return urlLink;
	}

	public void setUrlLink(String urlLink) {
		this.urlLink = urlLink;
	}

	public boolean isActivado() {
		return activado;
	}

	public void setActivado(boolean activado) {
		this.activado = activado;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeightLarge() {
		return heightLarge;
	}

	public void setHeightLarge(int heightLarge) {
		this.heightLarge = heightLarge;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Wire order is six strings, the activado byte, then height and heightLarge; it must match the
	 * parcel constructor field for field, or every later value is misread.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(patrocinador);
		dest.writeString(imagenUrl);
		dest.writeString(imagenUrlLarge);
		dest.writeString(backgroundLarge);
		dest.writeString(background);
		dest.writeString(urlLink);
		dest.writeByte((byte) (activado ? 1 : 0));
		dest.writeInt(height);
		dest.writeInt(heightLarge);
	}
}
