package oracle.bm.meta;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;

/**
 * ConstantsGenerator is responsible for generating model element 
 * constants used by applications and tools.
*/
public class ConstantsGenerator
{
   // this TreeSet is always globally available, so initialize it once.
   private static final TreeSet MM_IMPORTS = new TreeSet();
   private static final TreeSet MD_IMPORTS = new TreeSet();
   private static final TreeSet ME_IMPORTS = new TreeSet();

   static
   {
      MM_IMPORTS.add("oracle.bm.meta.MetaModel");
      MM_IMPORTS.add("oracle.bm.meta.MetaModelManager");
      MD_IMPORTS.add("oracle.bm.meta.MetaDomain");
      ME_IMPORTS.add("oracle.bm.meta.MetaElement");
   }

   private static final HashMap s_modelsToPackages = new HashMap();

   /**
    * Main entry point for the program, controlled through command line 
    * arguments.
    * @param args The command line arguments.
    */
   public static void main(String[] args)
   {
      System.getProperties().setProperty(
            "oracle.bm.meta.MetaModelManager.verify","true");

      // parse the arguments
      if (args.length%2 != 0)
         showSyntax("Wrong number of arguments");

      // use a HashMap to store the args; every valid switch is preset 
      // to "", so a null previous value marks an unknown switch and a 
      // non-empty one marks a duplicate.
      HashMap argMap = new HashMap();

      argMap.put("-dep","");
      argMap.put("-dpk","");
      argMap.put("-gen","");
      argMap.put("-gpk","");
      argMap.put("-src","");

      for (int i = 0; i < args.length;)
      {
         String switchName = args[i++];
         String value = (i < args.length) ? args[i] : "";
         
         // A switch followed directly by another switch takes the value "" and the index is not
         // advanced, so "-dep -gen a.xmi" leaves -dep empty. A switch that is the last argument
         // also takes "".
         if ((value.length() > 0) && (value.charAt(0) == '-'))
            value = "";
         else
            i++;

         // A value of "" passed explicitly, or a flag given twice with "" both times, is not
         // caught as a duplicate because the stored value stays "".
         Object oldValue = argMap.put(switchName,value);
         if (oldValue == null)
            showSyntax("Invalid switch:" + switchName);
         else if (!("".equals(oldValue)))
            showSyntax("Duplicate switch: " + switchName);
      }

      // create arrays that contain the file names to be parsed for 
      // generating constants
      String[] depList = parseFiles((String) argMap.get("-dep"));
      String[] dpkList = parseFiles((String) argMap.get("-dpk"));
      String[] genList = parseFiles((String) argMap.get("-gen"));
      String[] gpkList = parseFiles((String) argMap.get("-gpk"));

      // make sure our pairings are complete, and create handles to models
      String src = (String) argMap.get("-src");
      
      if (genList.length == 0)
         showSyntax("gen switch required");
      if (gpkList.length == 0)
         showSyntax("gpk switch required");
      if ("".equals(src))
         showSyntax("src switch required");
      if (genList.length != gpkList.length)
         showSyntax("Each model to be generated must have " + 
               "a corresponding package");
      if (depList.length != dpkList.length)
         showSyntax("Each model dependencies must have " + 
               "a corresponding package");

      // parse and verify the XMI as models.
      MetaModelManager.CMOFXMI[] depHandles = 
         new MetaModelManager.CMOFXMI[depList.length];
      // Failing to register any file ends the program through showSyntax, so the arrays are always
      // fully filled before registrationFinished runs.
      for (int i=depList.length-1; i>=0; i--)
      {
         try
         {
            depHandles[i] = 
               MetaModelManager.getInstance().
               registerModel(createURL(depList[i]));
         }
         catch (Exception e)
         {
            showSyntax("Filename is not valid: " + depList[i]);
         }
      }

      MetaModelManager.CMOFXMI[] genHandles = 
         new MetaModelManager.CMOFXMI[genList.length];
      for (int i=genList.length-1; i>=0; i--)
      {
         try
         {
            genHandles[i] = 
               MetaModelManager.getInstance().
               registerModel(createURL(genList[i]));
         }
         catch (Exception e)
         {
            showSyntax("Filename is not valid: " + genList[i]);
         }
      }

      // cause the registered models to be indexed and linked
      MetaModelManager.getInstance().registrationFinished();

      // now generate models and elements
      try
      {
         // Dependency packages are recorded before generation begins, because imports for
         // supertypes and domains that live in other models look up their package in this map.
         for (int i=depHandles.length-1; i>=0; i--)
         {
            MetaModel model = depHandles[i].getModel("");
            s_modelsToPackages.put(model,dpkList[i]);
         }

         MetaModel[] models = new MetaModel[genHandles.length];
         for (int i=genHandles.length-1; i>=0; i--)
         {
            MetaModel model = genHandles[i].getModel("");
            models[i] = model;
            s_modelsToPackages.put(model,gpkList[i]);
         }

         for (int i=models.length-1; i>=0; i--)
         {
            generateModel(src,gpkList[i],models[i]);
            generateElements(src,gpkList[i],models[i]);
            generateDomains(src,gpkList[i],models[i]);
         }
      }
      catch (MalformedMetamodelError mme)
      {
         System.err.println("Constants generation failed with errors");
         System.exit(1);
      }
   }

   /**
    * showSyntax() prints an error message and the syntax for running this
    * class from the command line to the standard error, then terminates 
    * the execution.
    * @param message The additional error message to display.
    */
   public static void showSyntax(String message)
   {
      System.err.println(message);
      System.err.print("ConstantsGenerator ");
      System.err.print("[-dep <Model file>[;<Model file>]* ");
      System.err.println("-dpk <Package name>[;<Package name>]*]");
      System.err.print("                   ");
      System.err.print(" -gen <Model file>[;<Model file>]* ");
      System.err.println("-gpk <Package name>[;<Package name>]*");
      System.err.print("                   ");
      System.err.println(" -src <Output sourcepath>");
      System.exit(1);
   }

   /**
    * Parse the incoming String, expected to store one or more 
    * file names separated by a semicolon, and generate an 
    * array of Strings containing those file names.
    @param list The list of file names to parse out
    @return an array holding the individual file names
    */
   public static String[] parseFiles(String list)
   {
      ArrayList result = new ArrayList();
      int pos = 0;
      
      // Empty entries are kept: "a;;b" yields ["a", "", "b"], while a trailing ';' adds nothing
      // and "" yields an empty array.
      for (int i = list.indexOf(';'); i != -1; i = list.indexOf(';',pos))
      {
         result.add(list.substring(pos,i));
         pos = i+1;
      }
      
      if (pos < list.length())
         result.add(list.substring(pos));
      
      return (String[]) result.toArray(new String[result.size()]);
   }

   private static URL createURL(String urlSpec)
   {
      // first, assume the urlSpec is nothing but a local File
      URL url = URLFactory.newFileURL(urlSpec);

      // Three forms are tried in turn: a local file, a resource relative to this class, and then
      // an absolute URL. The first one that exists is used.
      if (URLFileSystem.exists(url))
         return url;
      
      // next, assume the urlSpec is a relative path against our class
      url = ConstantsGenerator.class.getResource(urlSpec);
      
      // getResource returns null when nothing is found, and URLFileSystem.exists is false for null.
      if (URLFileSystem.exists(url))
         return url;
      
      // finally, assume we have an absolute URL (already including any
      // necessary FileURL prefix)
      url = URLFactory.newURL(urlSpec);
      
      if (URLFileSystem.exists(url))
         return url;
      
      // none of the above forms worked
      throw new IllegalArgumentException(urlSpec + " does not exist");
   }

   /**
    * generateModel() is responsible for invoking the ModelGenerator 
    * to generate java source for the passed-in objects.
    * @param src The base source path.
    * @param packageName The package containing the model.
    * @param model The MetaModel to generate.
    */
   public static void generateModel(String src, String packageName, 
                                    MetaModel model)
   {
      new ModelGenerator(src,packageName,model).generate();
   }

   /**
    * generateElements() is responsible for invoking the ElementGenerator
    * to generate java classes for all MetaElements of the passed-in 
    * MetaModel. 
    * @param src The base source path.
    * @param packageName The package containing the model.
    * @param model The MetaModel containing the elements to generate.
    */      
   public static void generateElements(String src, String packageName,
                                       MetaModel model)
   {
      Iterator iter = model.getElements().iterator();

      while (iter.hasNext())
      {
         MetaElement element = (MetaElement) iter.next();
         new ElementGenerator(src,packageName,element).generate();
      }
   }

   /**
    * generateDomains() is responsible for invoking the DomainGenerator
    * to generate java classes for all MetaDomains of the passed-in 
    * MetaModel.  
    * @param src The base source path.
    * @param packageName The package containing the model.
    * @param model The MetaModel containing the domains to generate.
    */
   public static void generateDomains(String src, String packageName, 
                                      MetaModel model)
   {
      Iterator iter = model.getDomains().iterator();

      while (iter.hasNext())
      {
         MetaDomain domain = (MetaDomain) iter.next();
         new DomainGenerator(src,packageName,domain).generate();
      }
   }

   /**
    * The Generator abstract class provides most of the infrastructure 
    * required for the Constant Generator subclasses.  More 
    * specifically, opening and closing files, writing out 
    * package and import statements, utility methods for creating 
    * the class name and attribute names, and many of the print 
    * methods are provided here.  Subclasses are expected to implement 
    * abstract methods for indicating what classes should be imported
    * and generating anything after the open brace and before the 
    * closing brace of the class definition.
    */
   public abstract static class Generator
   {
      /** the base source path for this Generator, minus package */
      private String m_src;

      /** the package name for this Generator */
      private String m_packageName;

      /** the name of this generated source file */
      private String m_className;

      /** the file this Generator writes to */
      private PrintWriter m_outFile;

      /** a reusable StringBuffer for building up strings programmatically */ 
      private StringBuffer m_workspace = new StringBuffer();

      /**
       * Generator logs the incoming arguments for later use in 
       * composing the source file for the Generator.
       */ 
      public Generator(String src, String packageName, 
                       String prefix, String generatableName)
      {
         m_src = src;
         m_packageName = packageName;
         m_className = convertNameToClassName(prefix,generatableName);
      }

      /**
       * generate() is responsible for driving the source generation
       */
      public void generate()
      {
         try
         {
            m_workspace.setLength(0);
            m_workspace.append(m_src);

            String separator = System.getProperty("file.separator");

            // The package dots become directory separators; for example src "out", package "a.b"
            // and class "MMFoo" give "out/a/b/MMFoo.java".
            if (!m_src.endsWith(separator))
               m_workspace.append(separator);

            for (int i = 0; i < m_packageName.length(); i++)
            {
               char c = m_packageName.charAt(i);

               if (c == '.')
                  m_workspace.append(separator);
               else
                  m_workspace.append(c);
            }

            m_workspace.append(separator);
            m_workspace.append(m_className);
            m_workspace.append(".java");
            System.out.println(m_workspace.toString());
            File outFile = new File(m_workspace.toString());
            // Parent directories are created first, because FileWriter will not create missing
            // directories.
            outFile.getParentFile().mkdirs();
            m_outFile = new PrintWriter(new BufferedWriter (new FileWriter(outFile)));

            generateHeader();
            generateImports(getImportsList());
            generateClassHeader();
            generateClassBody();
            // This closes the interface brace; generateClassBody must not emit it itself.
            println("}");
            m_outFile.close();
         }
         catch (IOException ioe)
         {
            // If the file cannot be opened, generation stops with a failed exit status.
            System.err.println("Couldn't open for output to " +
                                    m_className + ".java");
            System.exit(1);
         }
      }

      /**
       * generateHeader() is responsible for generating the open comments
       * and the package statement
       */
      private final void generateHeader()
      {
         // first, generate comments
         println("/**");
         print(" * ");
         print(m_className);
         println(".java");
         println(" *");
         println(" * Copyright 2003 by Acme Works,");
         println(" * 100 Example Street, Sampletown, 00000.");
         println(" * All rights reserved.");
         println(" *");
         println(" * This software is the confidential and proprietary information");
         println(" * of Acme Works.");
         println(" */");
         println();
         
         // next, generate package declaration
         print("package ");
         print(m_packageName);
         println(";");
      }

      /**
       * generateImports() is responsible for writing the imports block.
       * @param imports A TreeSet holding import package names in order by 
       *        package.class.name.  Duplicates and empty entries are not 
       *        allowed (and need not be checked for).
       */
      private final void generateImports(TreeSet imports)
      {
         println();
         
         Iterator iter = imports.iterator();

         while (iter.hasNext())
         {
            print("import ");
            print((String) iter.next());
            println(";");
         }
      }
      
      /**
       * getImportsList() returns a TreeSet that lists all the 
       * classes that need to be imported for the Object about 
       * to be generated.
       * @return the TreeSet holding the list of class names to import.
       */
      protected abstract TreeSet getImportsList();

      /**
       * generateClassHeader() is responsible for generating the public
       * interface declaration line, plus the opening brace.
       */
      protected final void generateClassHeader()
      {
         println();        
         print("public interface ");
         print(m_className);

         String superclasses = getExtends();

         if (superclasses != null)
         {
            print(" extends ");
            print(superclasses);
         }

         println();
         println("{");
      }

      /**
       * getClassName() returns the name generated for this class,
       * based on the prefix and the corresponding model name.
       * @return the class name string.
       */
      protected final String getClassName()
      {
         return m_className;
      }

      /**
       * getExtends() is responsible for letting subclasses indicate
       * what class or classes this class should extend.
       * @return the String specifying the list of classes to extend
       *         or null if no classes should be extended.
       */
      protected String getExtends()
      {
         return null;
      }

      /**
       * generateClassBody() is responsible for doing the bulk of the 
       * work of class generation.  This method should 
       * not attempt to generate the closing brace for the class.
       */
      protected abstract void generateClassBody();

      /**
       * printHeading() is responsible for printing a commented heading.
       * @param heading The textual description of the heading
       */
      protected final void printHeading(String heading)
      {
         String slash38 = "//////////////////////////////////////";
         print("   /");
         print(slash38);
         println(slash38);
         print("   // ");
         println(heading);
         print("   /");
         print(slash38);
         println(slash38);
         println();
      }

      /**
       * print() prints the passed in text to m_outFile
       * @param text the text to print
       */
      protected final void print(String text)
      {
         m_outFile.print(text);
      }

      /**
       * print prints the passed-in integer
       * @param num the value to print
       */
      protected final void print(int num)
      {
         m_outFile.print(num);
      }

      /**
       * println() prints the passed in text to m_outFile,
       * followed by the appropriate line terminator
       * @param text the text to print
       */
      protected final void println(String text)
      {
         m_outFile.println(text);
      }

      /**
       * println() terminates the current line being written to 
       * m_outFile.
       */
      protected final void println()
      {
         m_outFile.println();
      }

      /**
       * convertNameToClassName() converts from a MetaElement name to 
       * a suitable class name (by "removing" spaces and other non-
       * JavaIdentifier characters).
       * @param prefix The prefix to attach to the start of the generated 
       *        name.
       * @param name The original name of a MetaElement
       * @return a suitable class name (with no inappropriate 
       *         JavaIdentifier characters)
       */
      protected final String convertNameToClassName(String prefix, String name)
      {
         // This reuses the shared m_workspace buffer, so it must not be called while generate() is
         // still building the path in that buffer. It is called before or after that point, never
         // during it.
         m_workspace.setLength(0);
         m_workspace.append(prefix);

         for (int i = 0; i < name.length(); i++)
         {
            char c = name.charAt(i);

            // Characters that are not valid in an identifier are dropped without a replacement, so
            // "Order Line" becomes "MMOrderLine", and different names can map to the same class.
            if (Character.isJavaIdentifierPart(c))
               m_workspace.append(c);
         }

         return m_workspace.toString();
      }
      
      /**
       * convertNameToAttributeName() converts from the MetaElement name 
       * to a convenient constant name.  Note that this can cause 
       * different MetaElements to map to the same constant name.
       * As an example, something like 
       *            customerName 
       * is returned as CUSTOMER_NAME.
       * @param name The original name to perform the conversion on.
       * @return the resulting constant name value.
       */
      protected final String convertNameToAttributeName(String name)
      {
         int numUnderscores = 0;
         boolean firstChar = true;
         boolean previousLowerCase = false;

         m_workspace.setLength(0);

         for (int i = 0; i < name.length(); i++)
         {
            char c = name.charAt(i);

            // Leading characters that cannot start an identifier are skipped, and no underscores
            // are counted for them.
            if ((( firstChar) && (Character.isJavaIdentifierStart(c))) ||
                ((!firstChar) && (Character.isJavaIdentifierPart(c))))
            {
               // A lower-to-upper transition adds one underscore: "customerName" becomes
               // "CUSTOMER_NAME".
               if ((previousLowerCase) && (Character.isUpperCase(c)))
                  numUnderscores++;

               while (numUnderscores > 0)
               {
                  m_workspace.append('_');
                  numUnderscores--;
               }

               m_workspace.append(Character.toUpperCase(c));
               firstChar = false;
               previousLowerCase = Character.isLowerCase(c);

               // A lowercase letter clears any separator count that is still pending. Pending
               // underscores are emitted before the next valid character, so trailing separators
               // produce nothing.
               if (previousLowerCase)
                  numUnderscores = 0;
            }
            else if (!firstChar)
            {
               // A space counts as one underscore and any other invalid character as two; for
               // example "a b" becomes "A_B" and "a-b" becomes "A__B".
               numUnderscores += (c == ' ') ? 1 : 2;
               previousLowerCase = false;
            }
         }

         return m_workspace.toString();
      }
   }

   /**
    * The ModelGenerator generates the source for a java interface containing 
    * the MM$ constant for a particular MetaModel.
    */
   public static class ModelGenerator extends Generator
   {
      /**
       * A reference to the MetaModel being generated from
       */
      private MetaModel m_model;

      /**
       * The constructor passes through to our parent, but also saves
       * off the MetaModel for future use.
       * @param src The base source path.
       * @param packageName The package containing the model.
       * @param model The MetaModel
       */
      public ModelGenerator(String src, String packageName, MetaModel model)
      {
         super(src,packageName,"MM",model.getName());
         m_model = model;
      }

      /** 
       * getImportsList() returns the list of classes that need to be 
       * imported for a model - namely, oracle.bm.meta.MetaModel and
       * oracle.bm.meta.MetaModelManager.  This TreeSet is stored 
       * in a static variable, as it is always the same value.
       * @return the TreeSet holding the list of class names to import.
       */
      @Override
      protected TreeSet getImportsList()
      {
         return ConstantsGenerator.MM_IMPORTS;
      }

      /**
       * generateClassBody() creates the static model variable
       */
      @Override
      protected void generateClassBody()
      {
         printHeading("MODEL");
         println("   public static final MetaModel MM$ =");
         print("      MetaModelManager.getInstance()" +
               ".getModel(\"");
         print(m_model.getName());
         println("\");");
      }
   }

   /**
    * ElementGenerator is responsible for generating the source for a 
    * single interface, based on a single MetaElement, for the purpose of 
    * providing common access to the metadata mapped to that element:
    * the ME$ constant, constants for the properties defined by the 
    * element, and an extends clause for its supertypes.
    */
   public static class ElementGenerator extends Generator
   {
      /**
       * A reference to the MetaElement being generated from
       */
      private MetaElement m_element;

      /**
       * The constructor passes through to our parent, but also saves
       * off the MetaElement for future use.
       * @param src The base source path.
       * @param packageName The package containing the model.
       * @param element The MetaElement
       */
      public ElementGenerator(String src, String packageName, 
                              MetaElement element)
      {
         super(src,packageName,"MM",element.getName());
         m_element = element;
      }

      /** 
       * getImportsList() returns the list of classes that need to be 
       * imported for a MetaElement.  This set always includes the 
       * MetaElement class.  It also includes imports for any 
       * supertype MetaElements that reside in a different MetaModel.
       * Duplicates and empty entries are not allowed (and need not 
       * be checked for).
       * @return the TreeSet holding the list of class names to import.
       */
      @Override
      protected TreeSet getImportsList()
      {
         // The shared static set is cloned so that the additions for this element do not leak into
         // the imports of other elements.
         TreeSet imports = (TreeSet) ConstantsGenerator.ME_IMPORTS.clone();

         // first, find the imports for supertypes
         MetaElementList supertypes = m_element.getSupertypes();
         for (int i = supertypes.size()-1; i >= 0; i--)
         {
            MetaElement supertype = supertypes.get(i);
            if (supertype.getModel() != m_element.getModel())
               imports.add(s_modelsToPackages.get(supertype.getModel()) + 
                     "."+convertNameToClassName("MM",supertype.getName()));
         }

         // next, loop through properties looking for ones defined for 
         // this MetaElement
         for (int i = m_element.getPropertyCount()-1;i>=0;i--)
         {
            MetaProperty prop = m_element.getPropertyAt(i);

            // in our assumption, first MetaElement must define the 
            // property
            if (prop.getDefiningElement() != m_element)
               break;

            // The concrete class of each property is imported, because the generated constants are
            // declared and cast with its simple name.
            imports.add(prop.getClass().getName());

            // if the MetaProperty is an MetaLOV, we need to import 
            // MMD_ classes as well
            if (prop instanceof MetaLOV)
            {
               MetaDomain domain = ((MetaLOV) prop).getDomain();
               imports.add(s_modelsToPackages.get(domain.getModel()) + 
                           "."+convertNameToClassName("MMD_",domain.getName()));
            }
         }

         return imports;
      }

      /**
       * getExtends() is responsible for listing all of the interfaces 
       * this new generated class needs to extend.  The list of 
       * interfaces is based on the list of supertypes of this 
       * MetaElement.  If this MetaElement does not have any supertypes,
       * then null is returned.  This way the calling method knows it
       * should not emit the extends keyword.  Otherwise this method 
       * loops through all of the supertypes for this MetaElement, 
       * returning the interface names in the appropriate format.
       * @return the String specifying the list of interfaces to extend
       *         or null if no interfaces should be extended.
       */
      @Override
      protected String getExtends()
      {
         MetaElementList supertypes = m_element.getSupertypes();

         if (supertypes.size() == 0)
            return null;

         StringBuffer extendsClause = new StringBuffer();

         // Supertypes are listed in reverse order, and a comma is placed after every entry except
         // the one at index 0.
         for (int i = supertypes.size()-1; i >= 0; i--)
         {
            MetaElement supertype = supertypes.get(i);
            extendsClause.append(convertNameToClassName("MM",
                                                        supertype.getName()));

            if (i > 0)
               extendsClause.append(", ");
         }

         return extendsClause.toString();
      }

      /**
       * generateClassBody creates constants representing the MetaElement,
       * the properties it defines, null-valued domain constants for its 
       * MetaLOV properties, and the legacy TYPE$ constant.
       */
      @Override
      protected void generateClassBody()
      {
         printHeading("ELEMENT");
         println("   public static final MetaElement ME$ = ");
         print("      ");
         print(convertNameToClassName("MM",m_element.getModel().getName()));
         print(".MM$.getElement(\"");
         print(m_element.getName());
         println("\");");
         println();
         printHeading("PROPERTIES");

         for (int i = 0; i < m_element.getPropertyCount(); i++)
         {
            MetaProperty prop = m_element.getPropertyAt(i);

            // only properties defined by this MetaElement
            if (prop.getDefiningElement() != m_element)
               continue;

            String className = prop.getClass().getName();
            className = className.substring(className.lastIndexOf('.')+1);

            // given a property, print a static variable
            print("   public static final ");
            print(className);
            print(" ");
            print(convertNameToAttributeName(prop.getName()));
            println(" =");
            print("      (");
            print(className);
            print(") ME$.getPropertyAt(");
            print(i);
            println(");");
            println();
         }

         printHeading("DOMAINS - these are to allow access to statics " + 
               "and so are null");

         for (int i = 0; i < m_element.getPropertyCount(); i++)
         {
            MetaProperty prop = m_element.getPropertyAt(i);

            // only properties defined by this MetaElement
            if (prop.getDefiningElement() != m_element)
               continue;

            // only for MetaLOVs
            if (prop instanceof MetaLOV)
            {
				MetaDomain domain = ((MetaLOV) prop).getDomain(); 
				String domainName = convertNameToClassName("MMD_",domain.getName());
				
	            // print a static variable
	            print("   public static final ");
	            print(domainName);
	            print(" ");
	            print(convertNameToAttributeName(prop.getName()));
	            println("_val = null;");
	            println();
            }
         }

         printHeading("LEGACY");
         println("   /**");
         println("    * deprecated use ME$.getName() instead");
         println("    **/");
         // TYPE$ is written after ME$ in the generated interface, so ME$ is already initialized
         // when TYPE$ reads it.
         println("   public static final String TYPE$ = ME$.getName();");
      }
   }

   /**
    * DomainGenerator generates constants for a domain.
    */
   public static class DomainGenerator extends Generator
   {
      private MetaDomain m_domain;

      /**
       * The constructor passes through to our parent, but also saves
       * off the MetaDomain for future use.
       * @param src The base source path.
       * @param packageName The package containing the model.
       * @param domain The MetaDomain
       */
      public DomainGenerator(String src, String packageName,
                             MetaDomain domain)
      {
         super(src,packageName,"MMD_",domain.getName());
         m_domain = domain;
      }

      /** 
       * getImportsList() returns the list of classes that need to be 
       * imported for a MetaDomain.  This TreeSet is stored 
       * in a static variable, as it is always the same value.
       * Duplicates and empty entries are not allowed (and need not 
       * be checked for).
       * @return the TreeSet holding the list of class names to import.
       */
      @Override
      protected TreeSet getImportsList()
      {
         return ConstantsGenerator.MD_IMPORTS;
      }

      /**
       * generateClassBody creates constants representing the MetaDomain.
       */
      @Override
      protected void generateClassBody()
      {
         printHeading("DOMAIN");
         println("   public static final MetaDomain MD$ =");
         print("      ");
         print(convertNameToClassName("MM",m_domain.getModel().getName()));
         print(".MM$.getDomain(\"");
         print(m_domain.getName());
         println("\");");
         println();
         printHeading("LITERALS");

         for (int i = 0; i < m_domain.size(); i++)
         {
            print("   public static final String ");
            // Literal names go through the same mangling, so two literals can collapse to the same
            // constant name and produce a duplicate field.
            print(convertNameToAttributeName(m_domain.getStrValue(i)));
            print(" = MD$.getStrValue(");
            print(i);
            println(");");
         }
      }
   }
}
