package oracle.bm.meta;

/**
 * All meta model mistakes are transformed into errors of this type or a sub-type
 */
    public class MalformedMetamodelError extends LinkageError
{
  public MalformedMetamodelError()
  {
  }


  public MalformedMetamodelError(String s)
  {
    super(s);
  }

  
  /**
   * The cause is attached with initCause because LinkageError has no constructor that takes a
   * cause here.
   */
  public MalformedMetamodelError(String s, Throwable cause)
  {
    super(s);
    initCause(cause);
  }
}
