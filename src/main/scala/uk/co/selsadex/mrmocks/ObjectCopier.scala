package uk.co.selsadex.mrmocks

import org.apache.hadoop.conf.Configuration
import org.apache.hadoop.io.serializer.SerializationFactory
import org.apache.hadoop.io.{DataInputBuffer, DataOutputBuffer}
import org.slf4j.LoggerFactory

import scala.util.Try

/**
  * Copies objects by serialising them with Hadoop's serialisation framework and deserialising the result.
  *
  * <p>
  *   If no serialiser or deserialiser is found for an object's class, the original instance is returned
  *   instead of a copy.
  */
class ObjectCopier {
  @transient
  private val log = LoggerFactory.getLogger(getClass)

  private val factory = new SerializationFactory(new Configuration())
  /**
   * Every call reuses these buffers, so one instance must not copy on several threads at once.
   */
  private val dob = new DataOutputBuffer()
  private val dib = new DataInputBuffer()

  def copy[T](objectToCopy: T): T = {
    if (objectToCopy == null) {
      objectToCopy
    } else {
      val clazz = objectToCopy.getClass.asInstanceOf[Class[T]]
      val ser = factory.getSerializer(clazz)
      val des = factory.getDeserializer(clazz)

      if (ser == null || des == null) {
        log.warn("cannot find [de-]serialiser for {}, returning original instead of copy", clazz)
        objectToCopy
      } else try {
        ser.open(dob)
        des.open(dib)
        dob.reset()
        ser.serialize(objectToCopy)
        // Only the first getLength bytes are valid, since the backing array can be larger.
        dib.reset(dob.getData, dob.getLength)
        // Passing null gives the deserialiser no instance to reuse, so it must build a new object
        // rather than overwrite the original.
        des.deserialize(null.asInstanceOf[T])
      } finally {
        // Close failures are swallowed so they never hide the copy's result or exception.
        Try {
          ser.close()
        }
        Try {
          des.close()
        }
      }
    }
  }
}
