package com.ue.projects.framework.uecoreeditorial.datatype;

/**
 * One app of the "our apps" list: name, category, image URL, description, price text and the URL
 * that opens it.
 */
public class UEAppItem {

    private String nombre;
    private String categoria;
    private String imagen;
    private String descripcion;
    private String precio;
    private String url;

    /**
     * Six Strings in a fixed order: name, category, image, description, price, url. Swapping two
     * still compiles, so keep callers in this order.
     */
    public UEAppItem(String nombre, String categoria, String imagen, String descripcion,
                     String precio, String url) {
        this.nombre = nombre;
        this.categoria = categoria;
        this.imagen = imagen;
        this.descripcion = descripcion;
        this.precio = precio;
        this.url = url;
    }

    public String getNombre() {
        return nombre;
    }

    public String getCategoria() {
        return categoria;
    }

    public String getImagen() {
        return imagen;
    }

    public String getDescripcion() {
        return descripcion;
    }

    /**
     * Price is display text, not a number. No arithmetic or currency handling happens here.
     */
    public String getPrecio() {
        return precio;
    }

    public String getUrl() {
        return url;
    }
}
