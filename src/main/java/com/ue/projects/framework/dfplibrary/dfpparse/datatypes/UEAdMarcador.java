/*
 * Parcelable holder for the deporte label, image URL, link URL, activado flag and height of one ad
 * element. It is filled through setters and passed between components as a parcel.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

public class UEAdMarcador implements Parcelable {

	private String deporte;
	private String imagenUrl;
	private String urlLink;
	private boolean activado;
	private int height;

	public UEAdMarcador() {

	}

	/**
	 * Reads in the same order writeToParcel writes; the boolean travels as one byte, where nonzero
	 * means true.
	 */
	protected UEAdMarcador(Parcel in) {
		deporte = in.readString();
		imagenUrl = in.readString();
		urlLink = in.readString();
		activado = in.readByte() != 0;
		height = in.readInt();
	}

	public static final Creator<UEAdMarcador> CREATOR = new Creator<UEAdMarcador>() {
		@Override
		public UEAdMarcador createFromParcel(Parcel in) {
			return new UEAdMarcador(in);
		}

		@Override
		public UEAdMarcador[] newArray(int size) {
			return new UEAdMarcador[size];
		}
	};

	public String getDeporte() {
		return deporte;
	}

	public void setDeporte(String deporte) {
		this.deporte = deporte;
	}

	public String getImagenUrl() {
		return imagenUrl;
	}

	public void setImagenUrl(String imagenUrl) {
		this.imagenUrl = imagenUrl;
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

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order must match the parcel constructor, because changing one side alone misreads every
	 * field that follows.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(deporte);
		dest.writeString(imagenUrl);
		dest.writeString(urlLink);
		dest.writeByte((byte) (activado ? 1 : 0));
		dest.writeInt(height);
	}
}
