/*
 * Serializable holder for one stored image: its file name, its location as both an Android Uri and
 * a java.net.URI, its size in bytes as a float, and a free-text tamano. The constructor sets every
 * field, and the getters only read them.
 */
package es.zalviren.livewallpaperdemo.images;

import android.net.Uri;

import java.io.Serializable;
import java.net.URI;

public class MiImagen  implements   Serializable{
	 
	    private  String nombre;
	    private Uri auri;
	    private URI juri;
	    private float lenght;
	    private String tamano;

	    public MiImagen (String n, Uri au, URI ju, float l, String t )
	    {
	    	super();
	    	nombre = n;
	    	auri = au;
	    	juri = ju;
	    	lenght = l;
	    	tamano = t;
	    }
	    public String getNombre()
	    {
	    	return nombre;	
	    }
	    public Uri getUri()
	    {
	    	return auri;	
	    }
	    public URI getURI()
	    {
	    	return juri;	
	    }
	    public float getLenght()
	    {
	    	return lenght;	
	    }
	    public String getTamano()
	    {
	    	return tamano;	
	    }
	}
