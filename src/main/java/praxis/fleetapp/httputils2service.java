package praxis.fleetapp;

/**
 * The HTTP module's process globals; each httpjob does its own download.
 */
public class httputils2service {
public static String  _process_globals() throws Exception{
return "";
}
}
