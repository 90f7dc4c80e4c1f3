/*
 * Holds the atencionCliente, atencionClienteCC and equipoMoviles strings, each with a plain getter
 * and setter. The constructor sets all three at once and no value is checked or defaulted, so any
 * may read back as null.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master;

/**
 * Contact addresses of the master config: customer service, its copy address and the mobile team.
 */
public class UEUsuarioContactoConfig {

    private String mAtencionCliente;
    private String mAtencionClienteCC;
    private String mEquipoMoviles;

    /**
     * All three parameters are Strings in field order, so swapped arguments still compile without
     * error.
     */
    public UEUsuarioContactoConfig(String atencionCliente, String atencionClienteCC,
                                   String equipoMoviles) {
        mAtencionCliente = atencionCliente;
        mAtencionClienteCC = atencionClienteCC;
        mEquipoMoviles = equipoMoviles;
    }

    public String getAtencionCliente() {
        return mAtencionCliente;
    }

    public void setAtencionCliente(String atencionCliente) {
        mAtencionCliente = atencionCliente;
    }

    public String getAtencionClienteCC() {
        return mAtencionClienteCC;
    }

    public void setAtencionClienteCC(String atencionClienteCC) {
        mAtencionClienteCC = atencionClienteCC;
    }

    public String getEquipoMoviles() {
        return mEquipoMoviles;
    }

    public void setEquipoMoviles(String equipoMoviles) {
        mEquipoMoviles = equipoMoviles;
    }
}
